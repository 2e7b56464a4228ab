/*
 * Pairs the MvpView that posts the event with the View involved. Unlike CheckChangeEvent, it
 * carries no checked flag, only these two references, and both can be replaced through setters.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import android.view.View;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

/**
 * inputCheckBoxCom事件
 */
public class CheakedChangeEvent {
    private MvpView mvpView;
    private View view;

    public CheakedChangeEvent(MvpView mvpView, View view) {
        this.mvpView = mvpView;
        this.view = view;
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
}
