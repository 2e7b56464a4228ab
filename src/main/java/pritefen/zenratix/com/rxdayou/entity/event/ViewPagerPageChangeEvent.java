/*
 * Pairs an MvpView with an int id, both required by the only constructor and each replaceable
 * through a setter; the id is stored as given, with no range check.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class ViewPagerPageChangeEvent {
    private MvpView mvpView;
    private int id;

    public ViewPagerPageChangeEvent(MvpView mvpView, int id) {
        this.mvpView = mvpView;
        this.id = id;
    }

    public MvpView getMvpView() {
        return mvpView;
    }

    public void setMvpView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
