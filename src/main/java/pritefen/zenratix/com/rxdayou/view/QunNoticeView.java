/*
 * Shows the group join notices as a pull-to-refresh list of rows. Each row shows the applicant's
 * portrait, nickname and extra info, the apply-to-join text with the group name, and an operation
 * button. The button's look comes from two checks: whether the notice's getDyuu matches the
 * current user, and whether its operation is "agree". Refreshes and child clicks are posted to the
 * default EventBus rather than handled here. setData fills the list or shows an empty view, and
 * stops the spinner in both cases.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.QunNotice;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QunNoticeView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_qun_notices)
    RecyclerView rvQunNotices;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    /**
     * The adapter is built when the field is initialised, so it exists before register runs.
     * convert is called each time a row is bound.
     */
    private BaseQuickAdapter<QunNotice, QuickViewHolder> adapter = new BaseQuickAdapter<QunNotice, QuickViewHolder>(R.layout.item_qun_notice) {
        @Override
        protected void convert(QuickViewHolder helper, QunNotice item) {
            // Both the agree button and the row body are registered as child click targets, so the
            // listener set in register receives taps from both. The receiver tells them apart by
            // the view's id.
            helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                    .setText(R.id.tv_nickname, item.getNickname())
                    .setText(R.id.tv_extra_info, item.getExtraInfo())
                    .setText(R.id.tv_apply_info, mContext.getString(R.string.apply_join_to) + " " + item.getGroupName())
                    .addOnClickListener(R.id.bt_agree)
                    .addOnClickListener(R.id.layout_parent);

            // Rows are recycled, so every branch below sets all four of text color, clickability,
            // background and text. Setting only some of them would leave values from the notice
            // that last used the row.
            TextView tvOperation = helper.getView(R.id.bt_agree);
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            // When the notice's getDyuu equals the current user's, the button is always a grey,
            // unclickable label: friend_has_agreed for "agree", and waiting_for_operation
            // otherwise.
            if (item.getDyuu().equals(currentUser.getDyuu())) {
                if ("agree".equals(item.getOperation())) {
                    tvOperation.setTextColor(0xff666666);
                    tvOperation.setClickable(false);
                    tvOperation.setBackgroundColor(Color.TRANSPARENT);
                    tvOperation.setText(R.string.friend_has_agreed);
                } else {
                    tvOperation.setTextColor(0xff666666);
                    tvOperation.setClickable(false);
                    tvOperation.setBackgroundColor(Color.TRANSPARENT);
                    tvOperation.setText(R.string.waiting_for_operation);
                }
            } else {
                // For other users' notices, "agree" gives the grey has_agreed label. Any other
                // operation, including null (the constant-first equals tolerates null), gives a
                // white, clickable agree button on bg_agree_button.
                if ("agree".equals(item.getOperation())) {
                    tvOperation.setTextColor(0xff666666);
                    tvOperation.setClickable(false);
                    tvOperation.setBackgroundColor(Color.TRANSPARENT);
                    tvOperation.setText(R.string.has_agreed);
                } else {
                    tvOperation.setTextColor(Color.WHITE);
                    tvOperation.setBackgroundResource(R.drawable.bg_agree_button);
                    tvOperation.setClickable(true);
                    tvOperation.setText(R.string.agree);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_qun_notice;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        rvQunNotices.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvQunNotices);

        // Each pull posts a RefreshEvent carrying the layout; the stream is composed with the base
        // class's applySchedulersAndLifecycle.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe((o) -> EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout)));

        // 注册子View点击事件
        adapter.setOnItemChildClickListener((adapter, clkView, position) -> {
            // The event carries the whole notice, so the receiver gets the row's data along with
            // the clicked view.
            QunNotice data = this.adapter.getItem(position);
            EventBus.getDefault().post(new OnItemChildClickEvent<>(this, clkView, data));
        });
    }

    public void setData(List<QunNotice> data) {
        // Null or empty input installs the empty view and clears the adapter's current items.
        if (data == null || data.size() == 0) {
            // The empty layout is installed before the data is cleared, so the list shows
            // part_empty instead of going blank.
            adapter.setEmptyView(R.layout.part_empty);
            adapter.setNewData(null);
        } else {
            adapter.setNewData(data);
        }
        // Runs in both branches, so a refresh ends whether or not any notices arrive.
        swipeRefreshLayout.setRefreshing(false);
    }
}
