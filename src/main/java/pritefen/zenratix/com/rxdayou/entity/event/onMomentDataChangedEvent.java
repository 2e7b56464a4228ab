/*
 * Carries one MomentDetail reference from the constructor; the getter returns that same object, so
 * changes made through it are seen wherever it is held.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.MomentDetail;

public class onMomentDataChangedEvent {
    MomentDetail momentDetail;

    public MomentDetail getMomentDetail() {
        return momentDetail;
    }

    public void setMomentDetail(MomentDetail momentDetail) {
        this.momentDetail = momentDetail;
    }

    public onMomentDataChangedEvent(MomentDetail momentDetail) {
        this.momentDetail = momentDetail;
    }
}
