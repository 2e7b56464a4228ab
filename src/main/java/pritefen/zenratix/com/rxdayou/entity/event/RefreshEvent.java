package pritefen.zenratix.com.rxdayou.entity.event;

import android.support.v4.widget.SwipeRefreshLayout;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

/**
 * A pull to refresh in a view. Subscribers reload only when mvpView is their own view; they stop
 * the indicator through that view, so the layout is not kept.
 */
public class RefreshEvent {
    private MvpView mvpView;

    public RefreshEvent(MvpView mvpView, SwipeRefreshLayout refreshLayout) {
        this.mvpView = mvpView;
    }

    public MvpView getMvpView() {
        return mvpView;
    }
}
