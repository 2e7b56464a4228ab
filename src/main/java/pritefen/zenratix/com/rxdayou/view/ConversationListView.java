/*
 * Shows the conversation list in a RecyclerView with a search header and pull-to-refresh, and
 * reports user actions through the default EventBus instead of callbacks. A pull posts a
 * RefreshEvent that carries this view and the refresh layout. A tap on an item's child view posts
 * an OnItemChildClickEvent with the tapped ConversationItem. A presenter feeds results back
 * through setListData, removeConversation and clearAllUnreadStatus, and stops the spinner with
 * setRefreshing(false), all of which need register to have created the adapter.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.ConversationItem;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.ConversationListAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationListView extends MvpView {
    @BindView(R.id.rv_message_list)
    RecyclerView rvMessageList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    View headerView;

    private ConversationListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        adapter = new ConversationListAdapter();
        rvMessageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passing the RecyclerView as parent with attach set to false gives the header list layout
        // params without adding it to the list directly.
        headerView = inflater.inflate(R.layout.part_search, rvMessageList, false);
        rvMessageList.setAdapter(adapter);
        // The header is added after setAdapter and is then shown above the data rows by the
        // adapter itself.
        adapter.addHeaderView(headerView);
        // The whole search header is handed to postClick.
        postClick(headerView);
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout)));
        // The looked-up element is cast to ConversationItem, so the adapter's data must hold only
        // that type.
        adapter.setOnItemChildClickListener((BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            ConversationItem item = (ConversationItem) adapter.getData().get(position);
            EventBus.getDefault().post(new OnItemChildClickEvent<>(this, view, item));
        });

    }

    public void setRefreshing(boolean isRefresh){
        // Also drives the spinner started by a pull, since the refresh stream itself never stops
        // it.
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    public void setListData(List<ConversationItem> conversationItems){
        adapter.setNewData(conversationItems);
    }

    public void clearAllUnreadStatus() {
        adapter.clearAllUnreadStatus();
    }

    public void removeConversation(ConversationItem item){
        adapter.remove(item);
    }

    public void updateConversation(ConversationItem item){
        // Redraws every row from the adapter's current data.
        adapter.notifyDataSetChanged();
    }


}
