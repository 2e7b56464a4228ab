/*
 * Exposes the requesting MvpView and the page number as public fields with no getters. Whether
 * pages count from 0 or 1 is not fixed here.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

/**
 * 加载更多Event
 */
public class LoadMoreEvent {
    public MvpView mvpView;
    public int page;
    public LoadMoreEvent(MvpView mvpView,int page){
        this.mvpView = mvpView;
        this.page = page;
    }
}
