/*
 * Shows orders in a pull-to-refresh list, drawing each row's prices, creation time and a status
 * button whose text and look depend on the order state. register hooks up the adapter and
 * listeners. Refresh gestures and taps on row buttons are posted on EventBus as RefreshEvent and
 * OnItemChildClickEvent, so another subscriber does the work and then calls stopRefresh or
 * showData. A delete tap first opens a confirm dialog and posts the click only on confirm. A tap
 * on the order area also opens the details screen.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.PriceUtils;
import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.OrderDetailsActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ConfirmDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderIHelpView extends MvpView {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;


    /**
     * Rows are recycled, so every state branch below sets the background, text and the visibility
     * of tv_isaccept, bt_refuse_order and bt_delete. A reused row therefore never keeps the
     * previous order's buttons.
     */
    private BaseQuickAdapter<LiftOrder, QuickViewHolder> adapter = new BaseQuickAdapter<LiftOrder, QuickViewHolder>(R.layout.item_order_i_help) {
        @Override
        protected void convert(QuickViewHolder helper, LiftOrder item) {
            // Both prices go through PriceUtils for display, and the total row takes its label
            // from the item view's context.
            String singlePrice = PriceUtils.convertFenToYuan(item.getUnitPrice());
            String totalPrice = PriceUtils.convertFenToYuan(item.getTotalPrice());
            helper.setImageUrl(R.id.iv_picture, item.getCover(), R.mipmap.ic_no_picture)
                    .setText(R.id.tv_nickname, item.getNickname())
                    .setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_price, mContext.getString(R.string.the_single_price_is) + singlePrice)
                    .setText(R.id.tv_time, "下单时间：" + TimeUtil.parseToSimpleTime(getActivity(), item.getCreateTime().getTime()))
                    .addOnClickListener(R.id.bt_fahuo)
                    .addOnClickListener(R.id.bt_delete)
                    .setText(R.id.order_id, "订单编号：" + item.getOrderId())
                    .addOnClickListener(R.id.bt_refuse_order)
                    .addOnClickListener(R.id.order)
                    .setText(R.id.tv_total, helper.itemView.getContext().getString(R.string.total_price_is) + totalPrice);

            TextView bt = helper.getView(R.id.bt_fahuo);
            // The raw state string is kept as the button's tag, so a subscriber that receives the
            // clicked view can see which state the button was drawn for.
            bt.setTag(item.getState());
            // The state is matched as an exact string, and a null state would throw
            // NullPointerException here.
            switch (item.getState()) {
                case "created": //待付款
                    helper.setVisible(R.id.tv_isaccept, false);
                    // A zero colour makes the button transparent so it reads as plain status text.
                    // Only paid, accepted and unknown states get the white rectangle that makes it
                    // look tappable.
                    bt.setBackgroundColor(0);
                    bt.setText(R.string.waiting_for_pay);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "paid": //已付款，等待接单
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setBackgroundResource(R.drawable.bg_white_rectangle);
                    bt.setText(R.string.waiting_for_accept);
                    // Paid is the only state that shows the refuse button.
                    helper.setVisible(R.id.bt_refuse_order, true);
                    helper.setVisible(R.id.bt_delete, false);
                    break;

                case "uncreated": //超时未付款
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setBackgroundColor(0);
                    bt.setText(R.string.pay_out_time);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;

                case "accepted": //服务方已接单，未完成
                    bt.setBackgroundResource(R.drawable.bg_white_rectangle);
                    bt.setText("无法服务，取消接单");
                    // Accepted is the only state that shows the tv_isaccept label, and it sets a
                    // literal button text instead of a string resource.
                    helper.setVisible(R.id.tv_isaccept, true);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;

                case "unaccepted": //服务方拒绝接单
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText(R.string.has_refused_accept);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;

                case "finished":
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText(R.string.order_has_finished);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    // Finished is the only state that shows the delete button, so a delete tap can
                    // only come from a finished order.
                    helper.setVisible(R.id.bt_delete, true);
                    break;

                case "close": //订单已关闭
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText(R.string.order_has_colse);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;

                case "cancel": //订单已取消
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText(R.string.order_has_cancel);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;

                case "cancelserv": //服务方取消服务,退款
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText("卖家已取消订单，已退款");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "cancelorder": //买家取消订单
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText("买家已取消");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "refunding": //退款中
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText("退款中");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "refunded": //退款完成
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText("已退款");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;


                // An unlisted state shows its raw string on a tappable-looking button, so new
                // server states still appear instead of leaving stale text.
                default:
                    bt.setBackgroundResource(R.drawable.bg_white_rectangle);
                    helper.setVisible(R.id.tv_isaccept, false);
                    bt.setText(item.getState());
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);

            }


        }
    };

    /**
     * Holds the most recent dialog, so showConfirmDialog can dismiss one that is still showing
     * before it opens another.
     */
    private ConfirmDialogFragment confirmDialogFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_i_help;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The bound fields used below are touched only after the base class register has run.
        super.register(inflater, container, lifecycleProvider);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        //这里注册适配器
        adapter.bindToRecyclerView(rvData);
        //这里注册事件
        swipeRefreshLayout.setOnRefreshListener(() -> EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout)));
        // A delete tap is held back for confirmation. Every other registered child, including the
        // order area, is posted straight away.
        adapter.setOnItemChildClickListener((baseQuickAdapter, childView, position) -> {
            LiftOrder data = adapter.getItem(position);
            if (childView.getId() == R.id.bt_delete) {
                showConfirmDialog(data);
            } else {
                if (childView.getId() == R.id.order) {
                    // Opening the details screen with isBuyer set to true does not stop the event
                    // below from also being posted for the same tap.
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("nickName", data .getNickname());
                    intent.putExtra("orderId", data.getOrderId());
                    intent.putExtra("isBuyer", true);
                    getActivity().startActivity(intent);
                }
                EventBus.getDefault().post(new OnItemChildClickEvent<>(OrderIHelpView.this, childView, data));
            }

        });
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Ends the spinner started by the refresh gesture, and it must be called even when a refresh
     * fails or the indicator stays on.
     */
    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }



    /**
     * Builds a new dialog on each call. The lambda captures liftOrder, so the confirm posts the
     * order that was tapped and not whatever row now sits at that position.
     */
    public void showConfirmDialog(LiftOrder liftOrder) {
        if (confirmDialogFragment != null && confirmDialogFragment.getDialog() != null
                && confirmDialogFragment.getDialog().isShowing()) {
            confirmDialogFragment.dismiss();
        }
        // The cast requires the host activity to be a FragmentActivity, because the dialog needs
        // its support fragment manager.
        FragmentActivity activity = (FragmentActivity) getActivity();
        confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setOnClickListener((fragment, view) -> {

            if (view.getId() == R.id.bt_confirm) {
                // The posted view is the dialog's confirm button, so a subscriber sees the
                // bt_confirm id here instead of bt_delete. Any other button only closes the
                // dialog.
                EventBus.getDefault().post(new OnItemChildClickEvent<>(OrderIHelpView.this, view, liftOrder));
            }
            fragment.dismiss();

        });
        // The text is passed as the fragment tag.
        confirmDialogFragment.show(activity.getSupportFragmentManager(), "删除订单？");
    }

    public void showData(ArrayList<LiftOrder> data) {
        // A null or empty list, for example zero results, clears the rows and shows the part_empty
        // layout. A non-empty list simply replaces the current rows.
        if (data == null || data.size() == 0) {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.part_empty);
            return;
        }
        adapter.setNewData(data);
    }

}
