/*
 * A payload-free event; subscribers match on its class only.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus：清除评论或赞的角标Event
 */
public class ClearUnreadStatusEvent {
    public ClearUnreadStatusEvent(){

    }
}
