/*
 * Wraps one dyuu string passed to the constructor, with a getter and setter and no further logic.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

public class myPraiseEvent {
    String dyuu;

    public String getDyuu() {
        return dyuu;
    }

    public void setDyuu(String dyuu) {
        this.dyuu = dyuu;
    }

    public myPraiseEvent(String dyuu) {

        this.dyuu = dyuu;
    }
}
