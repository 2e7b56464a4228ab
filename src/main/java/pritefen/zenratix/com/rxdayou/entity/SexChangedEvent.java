/*
 * Read-only notice of a new sex value, paired with the MvpView it concerns. With no setters, both
 * values are fixed at construction.
 */
package pritefen.zenratix.com.rxdayou.entity;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class SexChangedEvent {

    public SexChangedEvent(MvpView mvpView, String sex) {
        this.mvpView = mvpView;
        this.sex = sex;
    }

    public MvpView getMvpView() {
        return mvpView;
    }

    private MvpView mvpView;

    public String getSex() {
        return sex;
    }

    private String sex;
}
