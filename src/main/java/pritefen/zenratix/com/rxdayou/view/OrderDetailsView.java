/*
 * Fills an order-details screen from one LiftOrder and wires its action buttons. register calls
 * the parent, sets the toolbar and passes the clickable views to postClick. setData then records
 * the viewer role, nickname and comment count and calls inflatData. inflatData writes the texts,
 * loads the cover image, and picks button visibility and status text from the order's state
 * string. The role selects one of two switch tables over the same state values, so one order shows
 * different actions on each side.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.PriceUtils;
import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/**
 * setData replaces liftOrder, nickName and the role on each call and redraws, but any view a case
 * leaves untouched keeps its earlier state.
 */
public class OrderDetailsView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.tv_order_id)
    TextView tvOrederId;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_contusm_message)
    TextView tvContusmMessage;
    @BindView(R.id.tv_srrvice_time)
    TextView tvServicesTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.iv_picture)
    ImageView imageView;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.lay_7)
    View commentLay;
    @BindView(R.id.lay_comment)
    View layComment;
    /**
     * The id for the title view comes from the io.rong.imkit R class rather than the app's own R.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTittle;
    /**
     * Viewer role flag; true selects the second switch table in inflatData.
     */
    private boolean isBuyer;
    private LiftOrder liftOrder;
    /**
     * Role word shown in the contact label, derived from isBuyer in setData.
     */
    private String isbuyer;
    private String nickName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_info;
    }

    /**
     * The parent's register is called before any bound view is used here.
     */
    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        smartToolbar.setTitle("订单详情");
        // Toolbar navigation delegates to the hosting activity's back handling.
        smartToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        // The four clickable views go through postClick; the text and visibility that inflatData
        // gives tvClick and tvRefuse decide what the user sees on them.
        postClick(tvSendMessage);
        postClick(tvRefuse);
        postClick(tvClick);
        postClick(commentLay);

    }

    public void setData(boolean isBuyer, LiftOrder liftOrder, String nickName, int comNub) {
        this.isBuyer = isBuyer;
        this.liftOrder = liftOrder;
        // true maps to the word 买家 and false to 卖家; this word is joined with nickName in
        // tvSendMessage, e.g. isBuyer true and nickName "Ann" gives 联系买家Ann.
        if (isBuyer) {
            isbuyer = "买家";
        } else {
            isbuyer = "卖家";

        }
        // comNub is only compared with zero: 0 shows commentLay, and any other value, negatives
        // included, hides it.
        if (comNub == 0) {
            commentLay.setVisibility(View.VISIBLE);
        } else {
            commentLay.setVisibility(View.GONE);
        }
        this.nickName = nickName;
        // inflatData runs last so isbuyer and nickName are already set when the contact label is
        // built; a null liftOrder makes its first line throw.
        inflatData();
    }

    private void inflatData() {

        // Unit price and total both pass through PriceUtils.convertFenToYuan; only the total gets
        // a unit suffix appended here.
        tvPrice.setText("单价:" + PriceUtils.convertFenToYuan(liftOrder.getUnitPrice()));
        tvAmount.setText("数量:" + liftOrder.getAmount());
        tvTotal.setText("合计：" + PriceUtils.convertFenToYuan(liftOrder.getTotalPrice()) + "元");
        // Creation time and service time are formatted by different TimeUtil methods from each
        // field's getTime() value; a null time field makes the call throw.
        tvTime.setText("下单时间：" + TimeUtil.parseToSimpleTime(getActivity(), liftOrder.getCreateTime().getTime()));
        tvServicesTime.setText("预约服务时间：" + TimeUtil.parseToTime(getActivity(), liftOrder.getServiceTime().getTime()));
        tvContusmMessage.setText(liftOrder.getRemark());
        tvTittle.setText(liftOrder.getTitle());
        tvOrederId.setText("订单编号：" + liftOrder.getOrderId());
        tvSendMessage.setText("联系" + isbuyer + nickName);
        // Glide loads the cover into imageView and shows the bg_dongtai mipmap if the load fails.
        Glide.with(imageView.getContext())
                .load(liftOrder.getCover())
                .error(R.mipmap.bg_dongtai)
                .into(imageView);
        // tvRefuse gets its label before the switch, so states that hide it still leave it holding
        // this side's text.
        if (!isBuyer) {
            tvRefuse.setText("取消订单");
            // Switching on a String throws NullPointerException if getState() returns null. Every
            // named case sets tvClick visibility, tvRefuse visibility and tvState together, so
            // values left by an earlier call are overwritten.
            switch (liftOrder.getState()) {
                // In this table created is the state that shows both buttons, with tvClick
                // labelled 付款.
                case "created"://已创建
                    tvClick.setText("付款");
                    tvClick.setVisibility(View.VISIBLE);
                    tvRefuse.setVisibility(View.VISIBLE);
                    tvState.setText("订单待付款");
                    break;
                case "uncreated"://未创建
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.pay_out_time);
                    break;
                case "paid"://已支付
                    tvRefuse.setVisibility(View.VISIBLE);
                    tvClick.setVisibility(View.GONE);
                    tvState.setText("正在等待发布者接单");
                    break;
                case "accepted"://接受
                    tvClick.setVisibility(View.VISIBLE);
                    tvClick.setText(R.string.finish_help);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("商家已接单");
                    break;
                case "unaccepted"://拒绝
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("发布者已拒绝接单，退款成功");
                    break;
                case "finished"://完成
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    // layComment is only made visible here, in the finished case of this table;
                    // nothing in this class hides it again.
                    layComment.setVisibility(View.VISIBLE);
                    tvState.setText(R.string.order_has_finished);
                    break;
                case "cancel"://取消
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.order_has_cancel);
                    break;
                case "close"://关闭
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.order_has_colse);
                    break;
                case "cancelserv"://卖家取消
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("卖家已取消订单，退款成功");
                    break;
                case "cancelorder"://买家取消
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("买家已取消");
                    break;
                case "refunding"://退款中
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("退款中");
                    break;
                case "refunded"://已退款
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("已退款");
                    break;
                // An unlisted state hides only tvRefuse; tvClick and tvState keep whatever they
                // showed before, from the layout or an earlier setData.
                default:
                    tvRefuse.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Same order as the other branch: the refuse label is set before the state decides its
            // visibility.
            tvRefuse.setText("拒绝接单");
            switch (liftOrder.getState()) {
                case "created"://已创建
                    tvClick.setText("付款");
                    // created sets the tvClick label but hides it, so neither action is offered on
                    // this side until the order is paid.
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("订单待付款");
                    break;
                case "uncreated"://未创建
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.pay_out_time);
                    break;
                case "paid"://已支付
                    // paid is the one state in this table with both actions visible: tvClick reads
                    // 接单 and tvRefuse carries the 拒绝接单 label set above.
                    tvRefuse.setVisibility(View.VISIBLE);
                    tvClick.setVisibility(View.VISIBLE);
                    tvClick.setText("接单");
                    tvState.setText("正在等待发布者接单");
                    break;
                case "accepted"://接受
                    tvClick.setVisibility(View.VISIBLE);
                    // Here accepted relabels tvClick with a literal string, while the other table
                    // uses the finish_help string resource for this state.
                    tvClick.setText("无法服务，取消接单");
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("商家已接单");
                    break;
                case "unaccepted"://拒绝
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.has_refused_accept);
                    break;
                case "finished"://完成
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.order_has_finished);
                    break;
                case "cancel"://取消
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.order_has_cancel);
                    break;
                case "close"://关闭
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText(R.string.order_has_colse);
                    break;
                case "cancelserv"://卖家取消
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("卖家已取消订单，退款成功");
                    break;
                case "cancelorder"://买家取消
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("买家已取消");

                    break;
                case "refunding"://退款中
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("退款中");

                    break;
                case "refunded"://已退款
                    tvClick.setVisibility(View.GONE);
                    tvRefuse.setVisibility(View.GONE);
                    tvState.setText("已退款");

                    break;
                // Mirrors the first table's default: only tvRefuse is hidden.
                default:
                    tvRefuse.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
