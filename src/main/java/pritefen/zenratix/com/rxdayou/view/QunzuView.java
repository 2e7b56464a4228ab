package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QunzusAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QunzuView extends MvpView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_qunzus)
    RecyclerView rvQunzus;
    private View headerView;
    private QunzusAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qunzu;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // A pull posts a RefreshEvent carrying the layout, so the receiver can end the refresh.
        // The subscription ends with the lifecycle.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe((o) -> EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout)));

        rvQunzus.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QunzusAdapter();
        adapter.bindToRecyclerView(rvQunzus);

        // A child click is posted as an OnItemClickEvent, not an OnItemChildClickEvent.
        adapter.setOnItemChildClickListener((adapter, clkView, position) -> {
            MultiItemEntity item = (MultiItemEntity) this.adapter.getData().get(position);
            // 对非群组数据不做处理
            if (item instanceof Qunzu) {
                Qunzu qunzuItem = (Qunzu) item;
                EventBus.getDefault().post(new OnItemClickEvent<>(this, qunzuItem));
            }
        });

        // 创建群
        headerView = inflater.inflate(R.layout.header_create_qun, rvQunzus, false);
        // Headers appear in the order added: the create header sits above the notice header.
        adapter.addHeaderView(headerView);
        postClick(headerView);

        // 群消息
        View noticeHeaderView = inflater.inflate(R.layout.header_common, rvQunzus, false);
        ((TextView)noticeHeaderView.findViewById(R.id.tv_text)).setText(R.string.notice_qun);
        adapter.addHeaderView(noticeHeaderView);
        postClick(noticeHeaderView);

        int newGroupNotices = 0;
        // Only a value that RegUtil.isNumber accepts is parsed; otherwise the count stays 0.
        String unReadCount = SharedPreferencesUtil.pop(PritefenApplication.getInstance(), "groupNotice");
        if (RegUtil.isNumber(unReadCount)) {
            newGroupNotices = Integer.parseInt(unReadCount);
        }
        // The badge is only made visible for a positive count; otherwise it keeps its visibility
        // from the layout.
        if (newGroupNotices > 0) {
            TextView tvNotify = (TextView) noticeHeaderView.findViewById(R.id.tv_notify);
            tvNotify.setVisibility(View.VISIBLE);
            tvNotify.setText(String.valueOf(newGroupNotices));
        }
    }

    public void setNewNoticeCount(int count) {
        // The lookup goes through the whole RecyclerView and returns the first attached view with
        // id tv_notify. It relies on the notice header being that view.
        TextView tvNotify = (TextView) rvQunzus.findViewById(R.id.tv_notify);
        if (count > 0) {
            tvNotify.setVisibility(View.VISIBLE);
            tvNotify.setText(String.valueOf(count));
        } else {
            tvNotify.setVisibility(View.GONE);
        }
    }

    /**
     * A null group is ignored.
     */
    public void updateQunzu(Qunzu qunzu) {
        if (qunzu != null) {
            adapter.updateQunzu(qunzu);
        }
    }

    /**
     * A null group is ignored.
     */
    public void removeQunzu(Qunzu quzu) {
        if (quzu != null) {
            adapter.removeQunzu(quzu);
        }
    }

    public void setRefreshing(boolean flag) {
        swipeRefreshLayout.setRefreshing(flag);
    }

    public void setData(List<MultiItemEntity> qunzus) {
        adapter.setNewData(qunzus);
    }
}
