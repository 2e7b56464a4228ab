/*
 * Carries a moment detail, the MvpView it concerns, a text content and an Android View, all set by
 * one constructor; each field except the moment can be swapped through its own setter pair, and no
 * other logic runs.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import android.view.View;

import pritefen.zenratix.com.rxdayou.entity.MomentDetail;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class ReviewEvent {
    private MomentDetail momentDetail;
    String content;
    MvpView view;
    View buttom;

    public MvpView getView() {
        return view;
    }

    public void setView(MvpView view) {
        this.view = view;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public View getButtom() {
        return buttom;
    }

    public void setButtom(View buttom) {
        this.buttom = buttom;
    }

    /**
     * Parameters come as moment, view, content, button view, which is not the field order, so
     * positional calls must follow this signature.
     */
    public ReviewEvent(MomentDetail momentDetail, MvpView view, String content, View buttom) {
        this.momentDetail = momentDetail;
        this.content = content;
        this.view = view;
        this.buttom = buttom;
    }

    /**
     * Returns the same momentDetail reference as getMomentDetail, since both read one field.
     */
    public MomentDetail getDuanBoSimple() {

        return momentDetail;
    }

    public MomentDetail getMomentDetail() {
        return momentDetail;
    }

    public void setMomentDetail(MomentDetail momentDetail) {
        this.momentDetail = momentDetail;
    }
}
