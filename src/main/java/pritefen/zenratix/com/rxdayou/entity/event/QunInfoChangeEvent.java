/*
 * Wraps the changed Qunzu by reference; the setter allows another instance to be swapped in.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;

/**
 * Rxbus
 * 修改群组头像以后，就会对群组列表进行更新
 */
public class QunInfoChangeEvent {
    private Qunzu qunzu;

    public Qunzu getQunzu() {
        return qunzu;
    }

    public void setQunzu(Qunzu qunzu) {
        this.qunzu = qunzu;
    }

    public QunInfoChangeEvent(Qunzu qunzu) {
        this.qunzu = qunzu;

    }
}
