/*
 * Carries the posting MvpView and a chosen area as a separate int id and name. Nothing ties the id
 * to the name, so the caller must pass a matching pair, and the setters can change either one on
 * its own.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

/**
 * 地区选择确认Event
 */
public class EreaChooseEvent {
    private MvpView mvpView;
    private int ereaId;
    private String eraeName;

    /**
     * Takes the view first, then the id, then the display name.
     */
    public EreaChooseEvent(MvpView mvpView, int ereaId, String eraeName) {
        this.mvpView = mvpView;
        this.ereaId = ereaId;
        this.eraeName = eraeName;
    }

    public MvpView getMvpView() {
        return mvpView;
    }

    public void setMvpView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    public int getEreaId() {
        return ereaId;
    }

    public void setEreaId(int ereaId) {
        this.ereaId = ereaId;
    }

    public String getEraeName() {
        return eraeName;
    }

    public void setEraeName(String eraeName) {
        this.eraeName = eraeName;
    }


}
