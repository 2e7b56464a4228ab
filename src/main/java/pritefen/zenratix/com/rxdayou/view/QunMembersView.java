/*
 * Builds the group member screen: a pull-to-refresh list whose adapter puts a search header above
 * the rows. register wires everything once the base class has set up, and nothing here acts on
 * input itself. Pull-to-refresh and taps on member rows are posted to the default EventBus as
 * RefreshEvent and OnItemChildClickEvent, and subscribers elsewhere react to them. The adapter is
 * only created inside register, so getData and setData must not be called before it. Of the row
 * types the adapter may hold, only GroupMember rows produce click events.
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
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QunMembersAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群成员页
 */
public class QunMembersView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_members)
    RecyclerView rvMembers;

    private QunMembersAdapter adapter;
    private View memberSearchHeader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qun_members;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The bound views are used right after this call, so the base setup must come first.
        super.register(inflater, container, lifecycleProvider);
        rvMembers.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QunMembersAdapter();
        adapter.bindToRecyclerView(rvMembers);
        // Passing false lets the header take its layout params from the RecyclerView without being
        // attached to it, because the adapter adds it as a header on the next line.
        memberSearchHeader = inflater.inflate(R.layout.part_search, rvMembers, false);
        adapter.addHeaderView(memberSearchHeader);

        // The lambda's adapter parameter hides the field of the same name, which is why the body
        // reads this.adapter explicitly.
        adapter.setOnItemChildClickListener((adapter, clkView, position) -> {
            MultiItemEntity multiItemEntity = (MultiItemEntity) this.adapter.getItem(position);
            if (multiItemEntity instanceof GroupMember) {
                // The row body sits directly inside the swipe layout. If the swipe layout's state
                // cache is non-null, the tap only calls resetStatus on this row instead of posting
                // an event.
                if (clkView.getId() == R.id.layout_parent) {
                    EasySwipeMenuLayout esml = (EasySwipeMenuLayout) clkView.getParent();
                    if (EasySwipeMenuLayout.getStateCache() != null) {
                        esml.resetStatus();
                    } else {
                        EventBus.getDefault().post(new OnItemChildClickEvent<>(this, clkView, (GroupMember) multiItemEntity));
                    }
                } else {
                    // Any other child, such as a menu button, sits one level deeper, so the swipe
                    // layout is its grandparent. The row is reset before the event is posted, so
                    // the event is always sent.
                    EasySwipeMenuLayout esml = (EasySwipeMenuLayout) clkView.getParent().getParent();
                    esml.resetStatus();
                    EventBus.getDefault().post(new OnItemChildClickEvent<>(this, clkView, (GroupMember) multiItemEntity));
                }
            }
        });

        // 注册监听
        postClick(memberSearchHeader);

        // Each pull emits once and posts a RefreshEvent that carries the layout, so the receiver
        // can stop the spinner itself. The stream is composed with the base class's
        // applySchedulersAndLifecycle.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe((o) -> EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout)));
    }

    /**
     * Returns the adapter's item list, which the library keeps apart from the header view.
     */
    public List<MultiItemEntity> getData() {
        return adapter.getData();
    }

    public void setData(List<MultiItemEntity> dataList) {
        adapter.setNewData(dataList);
    }

    /**
     * Lets the caller end the spinner that a pull started, once its reload finishes.
     */
    public void setRefreshing(boolean flag) {
        swipeRefreshLayout.setRefreshing(flag);
    }
}
