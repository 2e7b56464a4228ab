/*
 * Bundles the posting MvpView, the View involved and its checked state into one event object. All
 * three values have setters, and the references are shared, so any subscriber that changes them
 * changes what every other holder of the same instance sees.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import android.view.View;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

/**
 * inputCheckBoxCom事件总线
 */
public class CheckChangeEvent {
    private MvpView mvpView;
    private View view;
    private boolean checked;

    /**
     * The checked value is captured when the event is built, so it can differ from the View's
     * state if that View changes before a subscriber reads it.
     */
    public CheckChangeEvent(MvpView mvpView, View view, boolean checked) {
        this.mvpView = mvpView;
        this.view = view;
        this.checked = checked;
    }

    public MvpView getMvpView() {
        return mvpView;
    }

    public void setMvpView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
