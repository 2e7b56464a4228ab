/*
 * An event with no data; only its type is the signal.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus: 更新群信息Event
 */
public class QunzuUpdateEvent {
    public QunzuUpdateEvent(){

    }
}
