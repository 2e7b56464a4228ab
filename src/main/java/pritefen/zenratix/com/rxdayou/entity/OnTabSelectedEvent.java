/*
 * Holds the MvpView, tab position and string id given at construction for a tab-selection notice.
 * Each value can be replaced later through its setter, and nothing is checked, so a null id or
 * negative position passes through as is.
 */
package pritefen.zenratix.com.rxdayou.entity;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class OnTabSelectedEvent {
    public OnTabSelectedEvent(MvpView mvpView, int position, String id) {
        this.mvpView = mvpView;
        this.position = position;
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id ;

    public MvpView getMvpView() {
        return mvpView;
    }

    public void setMvpView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    private MvpView mvpView ;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position ;

}
