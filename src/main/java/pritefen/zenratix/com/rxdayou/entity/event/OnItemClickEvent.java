/*
 * Carries the owning BaseView and the selected item's data of type T. Both can be replaced through
 * setters after construction.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.view.base.BaseView;

/**
 * Item选中数据事件
 */
public class OnItemClickEvent<T> {
    private BaseView mvpView;
    private T data;

    public OnItemClickEvent(BaseView mvpView, T data) {
        this.mvpView = mvpView;
        this.data = data;
    }

    public BaseView getMvpView() {
        return mvpView;
    }

    public void setMvpView(BaseView mvpView) {
        this.mvpView = mvpView;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
