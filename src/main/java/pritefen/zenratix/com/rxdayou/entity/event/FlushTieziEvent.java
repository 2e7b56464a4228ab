package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus：结束下拉刷新
 */
public class FlushTieziEvent {
    /**
     * Carries no data. The event type alone is the signal.
     */
    public FlushTieziEvent(){

    }
}
