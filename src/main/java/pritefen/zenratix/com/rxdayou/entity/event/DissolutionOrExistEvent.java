/*
 * Wraps the affected Qunzu by reference; the setter can swap in another instance after
 * construction.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;

/**
 * Rxbus
 * 解散或者退出群组后，就会对群组列表进行更新
 */
public class DissolutionOrExistEvent {
    private Qunzu qunzu;

    public DissolutionOrExistEvent(Qunzu qunzu) {
        this.qunzu = qunzu;
    }

    public Qunzu getQunzu() {
        return qunzu;
    }

    public void setQunzu(Qunzu qunzu) {
        this.qunzu = qunzu;
    }
}
