/*
 * A marker with no fields; only its arrival is signalled.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus -> 与Rong服务器连接状态事件
 */
public class ConnetRongSuccessEvent {
    public ConnetRongSuccessEvent(){

    }
}
