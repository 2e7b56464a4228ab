/*
 * A marker event with no payload; subscribers act on its arrival alone.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus：重新加载余额
 */
public class BalanceChangeEvent {
    public BalanceChangeEvent(){

    }
}
