/*
 * Phone-contacts list screen. A RecyclerView is backed by PhoneContactsAdapter, and a not-matched
 * panel is shown in its place. Item child clicks, pull-to-refresh gestures and panel clicks are
 * turned into EventBus events for a subscriber to handle. That subscriber then drives the screen
 * back through setListData, setEmpty, showNotMatchFlag and setRefreshing.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.PhoneContactsUI;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.PhoneContactsAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneContactsView extends MvpView {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_contacts;
    }

    @BindView(R.id.rv_phone_contacts)
    RecyclerView rvPhoneContacts;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.layout_not_match_flag)
    FrameLayout layoutNotMatchFlag;

    //适配器
    private PhoneContactsAdapter adapter;

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        //初始化RecyclerView
        rvPhoneContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化并设置适配器
        adapter = new PhoneContactsAdapter();
        adapter.bindToRecyclerView(rvPhoneContacts);
        //添加事件监听
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            PhoneContactsUI contactsUI = (PhoneContactsUI) adapter.getData().get(i);
            EventBus.getDefault().post(new OnItemClickEvent<>(this, contactsUI));
        });
        postClick(layoutNotMatchFlag);
        // Each pull gesture posts a RefreshEvent carrying the layout. The spinner keeps running
        // until setRefreshing(false) is called.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> {
                    EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout));
                });
    }

    /**
     * The panel and the list are mutually exclusive: exactly one of them is visible after each
     * call.
     */
    public void showNotMatchFlag(boolean isShow) {
        if (isShow) {
            layoutNotMatchFlag.setVisibility(View.VISIBLE);
            rvPhoneContacts.setVisibility(View.GONE);
        } else {
            layoutNotMatchFlag.setVisibility(View.GONE);
            rvPhoneContacts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces all adapter data and makes sure the list, not the panel, is visible.
     */
    public void setListData(List<PhoneContactsUI> data) {
        adapter.setNewData(data);
        showNotMatchFlag(false);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Shows the list area with the part_empty layout as the adapter's empty view, rather than the
     * not-matched panel.
     */
    public void setEmpty() {
        showNotMatchFlag(false);
        adapter.setEmptyView(R.layout.part_empty);
    }
}
