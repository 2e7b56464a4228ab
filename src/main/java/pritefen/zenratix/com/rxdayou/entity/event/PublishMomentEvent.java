/*
 * A no-field event; subscribers act on its type alone.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus:发表说说成功Event
 */
public class PublishMomentEvent {
    public PublishMomentEvent() {

    }
}
