/*
 * Shows a pull-to-refresh list of lift orders and turns each tap into EventBus events for a
 * subscriber elsewhere. The adapter's convert maps each order's state string to the action
 * button's label and background, and to whether the refuse and delete buttons are shown. register
 * wires the layout manager, the child-click handler and the refresh listener; delete taps first
 * pass through a confirm dialog, and only a confirmed delete is posted. The subscriber feeds
 * results back through showData, and ends the spinner with stopRefresh or the layout carried in
 * the refresh event.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ConfirmDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderHelpMeView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar                            toolbar;
    @BindView(R.id.rv_data)
    RecyclerView                            rvData;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout                      swipeRefreshLayout;
    /**
     * One row per LiftOrder, inflated from item_order_i_help; the rows are recycled, so convert
     * must reset every view it changes.
     */
    private BaseQuickAdapter<LiftOrder, QuickViewHolder>
            adapter = new BaseQuickAdapter<LiftOrder, QuickViewHolder>(R.layout.item_order_i_help) {
        @Override
        protected void convert(QuickViewHolder helper, LiftOrder item) {
            // Both prices come from the order as fen values and are shown through PriceUtils as
            // yuan strings.
            String singlePrice = PriceUtils.convertFenToYuan(item.getUnitPrice());
            String totalPrice = PriceUtils.convertFenToYuan(item.getTotalPrice());
            helper.setImageUrl(R.id.iv_picture, item.getCover(), R.mipmap.ic_no_picture)
                  .setText(R.id.tv_nickname, item.getNickname())
                  .setText(R.id.tv_title, item.getTitle())
                  .setText(R.id.tv_price, mContext.getString(R.string.the_single_price_is) + singlePrice)
                  .setText(R.id.order_id, "订单编号：" + item.getOrderId())
                  .setText(R.id.tv_time, "下单时间：" + TimeUtil.parseToSimpleTime(getActivity(), item.getCreateTime()
                                                                                                    .getTime()))
                  .addOnClickListener(R.id.bt_fahuo)
                  .addOnClickListener(R.id.bt_delete)
                  .addOnClickListener(R.id.bt_refuse_order)
                  .addOnClickListener(R.id.order)
                  .setText(R.id.bt_refuse_order, "取消订单")
                  .setText(R.id.tv_total, helper
                          .itemView
                          .getContext()
                          .getString(R.string.total_price_is) + totalPrice);
            TextView bt = helper.getView(R.id.bt_fahuo);
            // The state is stored as the button's tag, so a subscriber that gets this view in a
            // click event can read which state the row had.
            bt.setTag(item.getState());
            // Switching on a String throws a NullPointerException when getState() returns null.
            // Every branch sets the button's background and text and both visibilities, because a
            // recycled row may still show values from an earlier order.
            switch (item.getState()) {
                /**
                 * - created    新建订单
                 * - paid    订单已支付
                 * - accepted   已经接受帮助(已完成帮助)
                 * - unaccepted 还未接受帮助(已拒绝帮助)
                 * - finished   已经完成
                 * - cancel     已取消,退款成功
                 * - close      超时未支付,交易关闭
                 */
                case "cancelserv":
                    // A background color of 0 is transparent, so the button reads as plain status
                    // text; only accepted, created and unknown states get the rectangle
                    // background.
                    bt.setBackgroundColor(0);
                    bt.setText("卖家已取消订单，退款成功");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "cancelorder":
                    bt.setBackgroundColor(0);
                    bt.setText("买家已取消");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "refunding":
                    bt.setBackgroundColor(0);
                    bt.setText("退款中");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "refunded":
                    bt.setBackgroundColor(0);
                    bt.setText("已退款");
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    break;
                case "unaccepted":
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.bt_delete, false);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    bt.setText("发布者已拒绝接单，退款成功");
                    break;
                case "cancel":
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.bt_delete, false);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    bt.setText(R.string.order_has_cancel);
                    break;
                case "finished":
                    bt.setBackgroundColor(0);
                    // finished is the only state that shows the delete button.
                    helper.setVisible(R.id.bt_delete, true);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    bt.setText(R.string.order_has_finished);
                    break;
                case "paid":
                    bt.setBackgroundColor(0);
                    bt.setText("正在等待发布者接单");
                    helper.setVisible(R.id.bt_delete, false);
                    // paid and created are the only states that show the refuse button.
                    helper.setVisible(R.id.bt_refuse_order, true);
                    break;
                case "accepted":
                    bt.setBackgroundResource(R.drawable.bg_white_rectangle);
                    helper.setVisible(R.id.bt_delete, false);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    bt.setText(R.string.finish_help);
                    break;
                case "uncreated":
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.bt_delete, false);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    bt.setText(R.string.pay_out_time);
                    break;
                case "close":
                    bt.setBackgroundColor(0);
                    helper.setVisible(R.id.bt_delete, false);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    bt.setText(R.string.order_has_colse);
                    break;
                case "created":
                    bt.setBackgroundResource(R.drawable.bg_white_rectangle);
                    helper.setVisible(R.id.bt_refuse_order, true);
                    helper.setVisible(R.id.bt_delete, false);
                    bt.setText("付款");
                    break;
                default:
                    bt.setBackgroundResource(R.drawable.bg_white_rectangle);
                    helper.setVisible(R.id.bt_refuse_order, false);
                    helper.setVisible(R.id.bt_delete, false);
                    // An unknown state is shown as its raw string, with both extra buttons hidden.
                    bt.setText(item.getState());
                    break;
            }
        }
    };
    /**
     * Holds the latest confirm dialog so that a second delete tap can dismiss one that is still
     * showing.
     */
    private ConfirmDialogFragment dialogFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_help_me;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The bound view fields are used only after super.register returns.
        super.register(inflater, container, lifecycleProvider);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvData);
        adapter.setOnItemChildClickListener((baseAdapter, childView, position) -> {
            // The row's order is looked up by adapter position when the tap happens, not captured
            // when the row is drawn.
            LiftOrder data = adapter.getItem(position);
            if (childView.getId() == R.id.bt_delete) {
                // The return skips the event post below, so a delete is posted only from the
                // confirm dialog.
                showConfirmDialog(data);
                return;
            } else if (childView.getId() == R.id.order) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("nickName", data.getNickname());
                intent.putExtra("orderId", data.getOrderId());
                intent.putExtra("serviceId", data.getServiceId());
                // isBuyer is false because this list holds orders the user helps with, not ones
                // they bought.
                intent.putExtra("isBuyer", false);
                getActivity().startActivity(intent);
            }
            // Reached by every child tap except delete, including the order tap after the details
            // screen starts, so a subscriber also sees those taps.
            EventBus.getDefault().post(new OnItemChildClickEvent<LiftOrder>(this, childView, data));
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The event carries the refresh layout so that its subscriber can stop the spinner
            // itself.
            EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout));
        });
    }

    public void showConfirmDialog(LiftOrder liftOrder) {
        // getDialog() can be null when the fragment has no dialog yet, so it is checked before
        // isShowing().
        if (null != dialogFragment && dialogFragment.getDialog() != null && dialogFragment.getDialog()
                                                                                          .isShowing()) {
            dialogFragment.dismiss();
        }
        // The host activity must be a FragmentActivity, or this cast throws a ClassCastException.
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setOnClickListener((BaseDialogFragment fragment, View view) -> {
            if (view.getId() == R.id.bt_confirm) {
                // The event carries the dialog's confirm view rather than the row's delete button.
                // A subscriber can tell a confirmed delete apart by the bt_confirm id.
                EventBus.getDefault().post(new OnItemChildClickEvent<LiftOrder>(this, view, liftOrder));
            }
            // Any click on the dialog closes it, whether or not the delete was confirmed.
            fragment.dismiss();
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "删除订单？");
    }

    public void showData(ArrayList<LiftOrder> data) {
        // Null and empty lists are handled the same way: the rows are cleared and the part_empty
        // layout is shown instead.
        if (data == null || data.size() == 0) {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.part_empty);
            return;
        }
        adapter.setNewData(data);
    }

    public void stopRefresh() {
        // Ends the refresh spinner started by a pull.
        swipeRefreshLayout.setRefreshing(false);
    }
}
