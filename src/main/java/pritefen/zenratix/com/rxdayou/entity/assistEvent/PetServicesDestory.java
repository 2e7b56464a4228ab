/*
 * A marker event with no fields; only its type tells subscribers what happened.
 */
package pritefen.zenratix.com.rxdayou.entity.assistEvent;

/**
 * RxBus：宠物服务销毁Event
 */
public class PetServicesDestory {

    public PetServicesDestory() {

    }
}
