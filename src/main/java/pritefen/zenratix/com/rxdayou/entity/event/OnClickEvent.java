package pritefen.zenratix.com.rxdayou.entity.event;

import android.view.View;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

/**
 * A click inside a view. Subscribers compare mvpView with their own view to keep only their
 * screen's clicks, then look at clickView's id.
 */
public class OnClickEvent {
    private MvpView mvpView;
    private View clickView;

    public OnClickEvent(MvpView mvpView, View clickView) {
        this.mvpView = mvpView;
        this.clickView = clickView;
    }

    public MvpView getMvpView() {
        return mvpView;
    }

    public View getClickView() {
        return clickView;
    }
}
