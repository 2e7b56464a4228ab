/*
 * Carries a query string together with the BaseView that owns it and the View it came from. All
 * three can be replaced through setters.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import android.view.View;

import pritefen.zenratix.com.rxdayou.view.base.BaseView;

/**
 * 查询事件
 */
public class QueryEvent {
    private BaseView mvpView;
    private View view;
    private String queryString;

    /**
     * Stores the query string as given, without trimming or null checks, so subscribers must
     * handle empty or null input themselves.
     */
    public QueryEvent(BaseView mvpView, View view, String queryString) {
        this.mvpView = mvpView;
        this.view = view;
        this.queryString = queryString;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public BaseView getMvpView() {
        return mvpView;
    }

    public void setMvpView(BaseView mvpView) {
        this.mvpView = mvpView;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }
}
