/*
 * Wraps the MomentDetail the praise applies to. The object is held by reference, so changes a
 * subscriber makes to it reach every other holder of the same instance.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.MomentDetail;

/**
 * RxBus：赞事件
 */
public class PraiseEvent {
    private MomentDetail momentDetail;

    public PraiseEvent(MomentDetail momentDetail) {
        this.momentDetail = momentDetail;
    }

    public MomentDetail getMomentDetail() {
        return momentDetail;
    }

    public void setMomentDetail(MomentDetail momentDetail) {
        this.momentDetail = momentDetail;
    }
}
