/*
 * Pairs an MvpView with a search string; both are set by the only constructor, stored as given
 * without checks, and can be replaced later through setters.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class SearchEvent {
    private MvpView mvpView;
    private String searchText;

    public SearchEvent(MvpView mvpView, String searchText) {
        this.mvpView = mvpView;
        this.searchText = searchText;
    }

    public MvpView getMvpView() {
        return mvpView;
    }

    public void setMvpView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
