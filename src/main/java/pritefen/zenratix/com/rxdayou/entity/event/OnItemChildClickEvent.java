/*
 * Describes a click on a child view inside a list item: the owning view (typed BaseView), the
 * clicked View, the item's data of type T, and optionally the item's index. Every field has a
 * setter, so the event can be changed after it is created.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import android.view.View;

import pritefen.zenratix.com.rxdayou.view.base.BaseView;

/**
 * 子Item信息事件
 */
public class OnItemChildClickEvent<T> {
    /**
     * Typed as BaseView despite the field's name.
     */
    private BaseView mvpView;
    private View view;
    private T data;
    private int selectedIndex;

    public OnItemChildClickEvent(BaseView mvpView, View view, T data, int selectedIndex) {
        this.mvpView = mvpView;
        this.view = view;
        this.data = data;
        this.selectedIndex = selectedIndex;
    }

    /**
     * This overload leaves selectedIndex at 0, so subscribers cannot tell it apart from a real
     * selection of the first item.
     */
    public OnItemChildClickEvent(BaseView mvpView, View view, T data) {
        this.mvpView = mvpView;
        this.view = view;
        this.data = data;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
