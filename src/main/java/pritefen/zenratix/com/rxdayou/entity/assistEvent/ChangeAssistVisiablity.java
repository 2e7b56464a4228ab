/*
 * Carries one visibility flag, fixed in the constructor and read through isVisable.
 */
package pritefen.zenratix.com.rxdayou.entity.assistEvent;

/**
 * RxBus:改变宠物服务的可见性,Event
 */
public class ChangeAssistVisiablity {

    boolean Visable;

    public boolean isVisable() {
        return Visable;
    }


    public ChangeAssistVisiablity(boolean Visable) {
        this.Visable = Visable;
    }
}
