/*
 * Lists friend notices with pull-to-refresh and passes user actions out as EventBus events instead
 * of handling them itself. register sets up the list, the click listener and the refresh
 * subscription, so setData and notifyDataSetChanged need it to have run first. setRefreshing lets
 * the caller start or stop the spinner.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.NoticeManagerAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFriendsNoticeView extends MvpView {

    @BindView(R.id.rv_notices)
    RecyclerView rvNotices;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private NoticeManagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friends_notice;
    }

    @Override
    public SmartToolbar getToolbar() {
        return this.toolbar;
    }

    public void setData(List<FriendNotice> data) {
        // setNewData replaces the adapter's list rather than appending to it.
        adapter.setNewData(data);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        rvNotices.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NoticeManagerAdapter();
        adapter.bindToRecyclerView(rvNotices);

        adapter.setOnItemChildClickListener((baseAdapter, childView, position) -> {
            // Reads the notice from the adapter's own data at the clicked position, so the event
            // carries the row's object together with the tapped child view.
            FriendNotice data = adapter.getData().get(position);
            EventBus.getDefault().post(new OnItemChildClickEvent<>(this, childView, data));
        });

        // Every pull-to-refresh gesture posts a RefreshEvent holding this view and the layout. The
        // stream is passed through applySchedulersAndLifecycle before subscribing.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout)));
    }
}
