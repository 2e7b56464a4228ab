/*
 * Pairs an MvpView with a sex string; the no-argument constructor leaves both null until the
 * setters fill them, while the two-argument one sets both.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class SexSeletedEvent {
    private MvpView mvpView;
    private String sex;

    public SexSeletedEvent(){

    }

    public SexSeletedEvent(MvpView mvpView, String sex) {
        this.mvpView = mvpView;
        this.sex = sex;
    }

    public MvpView getMvpView() {
        return mvpView;
    }

    public void setMvpView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
