/*
 * An event with no fields; posting it is the whole signal.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus: 清空聊天列表的所有未读消息
 */
public class ClearNotificationEvent {
    public ClearNotificationEvent(){

    }
}
