/*
 * Wraps the one Qunzu instance that was affected. The wrapper holds a reference, so later changes
 * to that object are visible to subscribers that kept it.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;

/**
 * Rxbus
 * 创建了或者加入了新的群组，就会对群组列表进行更新
 */
public class CreateOrJoinQunzuEvent {
    private Qunzu qunzu;
    public CreateOrJoinQunzuEvent(Qunzu qunzu) {
        this.qunzu = qunzu;
    }

    public Qunzu getQunzu() {
        return qunzu;
    }

    public void setQunzu(Qunzu qunzu) {
        this.qunzu = qunzu;
    }
}
