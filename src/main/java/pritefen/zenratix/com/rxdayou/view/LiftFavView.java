/*
 * Shows a pull-to-refresh list of LiftFav entries and hands every user action to EventBus instead
 * of handling it here. register binds the adapter to the RecyclerView and turns row-child clicks
 * and swipe gestures into events whose source is this view. Whoever receives those events pushes
 * results back through setData and ends the spinner with stopRefresh. Because the adapter is bound
 * only in register, setData and stopRefresh belong after it.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.event.LiftFav;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiftFavView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.rv_favs)
    RecyclerView rvFavs;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows use item_lift_fav. Both the delete button and the whole row are registered as
     * child-click targets, so a delete tap and an open tap reach the single listener set in
     * register.
     */
    private BaseQuickAdapter<LiftFav, QuickViewHolder> adapter = new BaseQuickAdapter<LiftFav, QuickViewHolder>(R.layout.item_lift_fav) {
        @Override
        protected void convert(QuickViewHolder helper, LiftFav item) {
            // A null create time falls back to the current moment, so the row shows "now" instead
            // of failing on the missing date.
            String time = TimeUtil.parseToSimpleTime(helper.itemView.getContext(), item.getCreateTime() != null ? item.getCreateTime().getTime() : System.currentTimeMillis());
            // The price is stored in hundredths and divided as a double, so a price of 1250
            // renders as "12.5" followed by the yuan_per string and the unit. A blue app icon
            // stands in while the cover loads or if it fails.
            helper.setImageUrl(R.id.iv_picture, item.getCover(), getActivity().getResources().getDrawable(R.mipmap.ic_pritefen_blue))
                    .setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_price, (1.0 * item.getPrice() / 100) + mContext.getString(R.string.yuan_per) + item.getUnit())
                    .setText(R.id.tv_time, time)
                    .addOnClickListener(R.id.bt_delete)
                    .addOnClickListener(R.id.layout_parent);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_lift_fav;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        rvFavs.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvFavs);
        adapter.setOnItemChildClickListener((parentAdapter, childView, position) -> {
            // The position comes from the adapter's child-click callback and indexes its current
            // data list directly.
            LiftFav data = adapter.getData().get(position);
            // The clicked child view travels with the event, which is how a subscriber tells a
            // delete tap from a row tap.
            EventBus.getDefault().post(new OnItemChildClickEvent<Object>(LiftFavView.this, childView, data));
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The layout is passed along so the subscriber can stop the spinner itself.
            // stopRefresh does the same from this side.
            EventBus.getDefault().post(new RefreshEvent(LiftFavView.this, swipeRefreshLayout));
        });
    }

    /**
     * Ends the swipe spinner. Without this call it keeps spinning after a reload.
     */
    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setData(List<LiftFav> data) {
        // A null or empty list becomes a fresh empty list plus the part_empty placeholder. A
        // non-empty list goes to the adapter unchanged.
        if (data == null || data.size() == 0) {
            adapter.setNewData(new ArrayList(0));
            adapter.setEmptyView(R.layout.part_empty);
        } else {
            adapter.setNewData(data);
        }
    }
}
