/*
 * Shows one tour order in detail and exposes the order's single action button. setData stores the
 * order and fills every text, image and click handler from it, so nothing order-specific appears
 * until it is called. The action button's label and enabled state depend on the order status and
 * on the application-wide tour-master flag. Taps on the action button and the phone icon are not
 * acted on here: the view is tagged with the order or phone number, and an OnClickEvent is posted
 * to the default EventBus. completeOrder switches the button to the finished state.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.TourOrder;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.MasterInfoActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TourOrderDetail extends MvpView {


    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.lay_master)
    View layMaster;
    @BindView(R.id.tv_time_1)
    TextView tvTime1;
    @BindView(R.id.textView44)
    TextView textView44;
    @BindView(R.id.circleImageView)
    CircleImageView circleImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_1)
    TextView tvName1;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.textView37)
    TextView textView37;
    @BindView(R.id.image_tel)
    ImageView imageTel;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.textView46)
    TextView textView46;
    @BindView(R.id.textView45)
    TextView textView45;
    @BindView(R.id.textView43)
    TextView textView43;
    @BindView(R.id.image_call)
    CircleImageView imageCall;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_dafault)
    TextView tvDafault;

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;

    /**
     * Null until setData; setView and the click handlers dereference it, and the handlers read
     * this field at tap time, not when they subscribe.
     */
    TourOrder tourOrder;


    @Override
    public int getLayoutId() {
        return R.layout.tour_deatil;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The toolbar back arrow behaves like the system back key.
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        smartToolbar.setTitle("订单详情");
    }

    public void setData(TourOrder tourOrder) {
        this.tourOrder = tourOrder;
        setView();
    }

    private void setView() {


        tv1.setText("订单号" + tourOrder.getTravelCustomPlanId());
        // The stored creation time is multiplied by 1000 to turn seconds into milliseconds before
        // formatting, e.g. "1500000000" becomes 1500000000000; a non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        tvTime1.setText(TimeUtil.parseToDate(getActivity(), Long.parseLong(tourOrder.getCreatTime()) * 1000));
        // The stored price is divided by 100 as a float, so "5000" becomes 50.0 and is shown as
        // "50.0元".
        textView44.setText(Float.parseFloat(tourOrder.getPrice()) / 100 + "元");
        Glide.with((FragmentActivity) getActivity())
                .load(tourOrder.getHeadImage())
                .into(circleImageView);
        tvName.setText(tourOrder.getNickname());
        tvNumber.setText("联系人：" + tourOrder.getNickname());
        textView37.setText("联系电话：" + tourOrder.getPhoneNo());
        tvStart.setText("目的地：" + tourOrder.getEndOff());
        // Start and end times are converted the same way as the creation time and joined with a
        // hyphen.
        tvTime.setText("出发时间：" + TimeUtil.parseToDate(getActivity(), Long.parseLong(tourOrder.getStartTime()) * 1000) + "-"
                + TimeUtil.parseToDate(getActivity(), Long.parseLong(tourOrder.getEndTime()) * 1000));
        // Same division by 100 as above, shown as a per-day budget.
        tvPrice.setText("人均预算：" + Float.parseFloat(tourOrder.getPrice()) / 100 + "元/天");

        // The flag was last set by the order buttons in TourMineView: true from the client-order
        // button, false from my-order.
        if (PritefenApplication.getInstance().isTourMaster()) {
            // No default case: a status other than these three leaves the button's text and state
            // as they were, and a null status throws NullPointerException from the String switch.
            // For the tour master, only a paid order gets an enabled button, labelled to complete
            // the order.
            switch (tourOrder.getStatus()) {
                case "created":
                    textView46.setText("待支付");
                    changeButtonState(false);
                    break;
                case "paid":
                    textView46.setText("完成订单");
                    changeButtonState(true);
                    break;
                case "finished":
                    textView46.setText("订单已完成");
                    changeButtonState(false);
                    break;
            }
            // The tour master sees the ordering customer here, so the level label is hidden.
            tvDafault.setText("下单客户");
            tvLevel.setVisibility(View.GONE);
        } else {
            // The phone icon is hidden only in this customer branch, so the call event below can
            // fire only for the tour master.
            imageTel.setVisibility(View.GONE);
            // For the customer, only a created, unpaid order gets an enabled button, labelled to
            // pay now.
            switch (tourOrder.getStatus()) {
                case "created":
                    textView46.setText("立即支付");
                    changeButtonState(true);
                    break;
                case "paid":
                    textView46.setText("已付款");
                    changeButtonState(false);
                    break;
                case "finished":
                    textView46.setText("订单已完成");
                    changeButtonState(false);
                    break;
            }
        }

        // The level text is set even when tvLevel is hidden for the tour master; an unknown value
        // leaves the text unchanged, and a null value throws NullPointerException.
        String level = tourOrder.getTravelCustomerLevel();
        switch (level) {
            case "primary":
                tvLevel.setText("初级定制师");
                break;
            case "intermediate":
                tvLevel.setText("中级定制师");
                break;
            case "senior":
                tvLevel.setText("高级定制师");
                break;
            case "super":
                tvLevel.setText("特级定制师");
                break;

        }

        postClick(tvChat);

        // Tapping the person panel has an effect only for customers; see go2MasterAct.
        RxView.clicks(layMaster)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(event -> {
                    go2MasterAct();
                });

        RxView.clicks(textView46)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> {
                    // The order rides on the button as a tag keyed by a resource id, so whoever
                    // receives the event can read it back with getTag(R.string.tour_detail_tag)
                    // from the view it carries.
                    textView46.setTag(R.string.tour_detail_tag, tourOrder);
                    EventBus.getDefault().post(new OnClickEvent(this, textView46));
                });

        RxView.clicks(imageTel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> {
                    // Likewise, the phone number is attached under R.string.tel_tag before the
                    // event is posted.
                    imageTel.setTag(R.string.tel_tag, tourOrder.getPhoneNo());
                    EventBus.getDefault().post(new OnClickEvent(this, imageTel));
                });

    }


    private void go2MasterAct() {
        // Only the customer role navigates: it opens MasterInfoActivity with the order's
        // getCustomerDyuu value as the "dyuu" extra, and for the tour master a tap does nothing.
        if (!PritefenApplication.getInstance().isTourMaster()) {
            Intent intent = new Intent(getActivity(), MasterInfoActivity.class);
            intent.putExtra("dyuu", tourOrder.getCustomerDyuu());
            getActivity().startActivity(intent);
        }
    }

    public void changeButtonState(boolean isButtom) {
        // true enables the button with a yellow background and jrmf_b_white text; false disables
        // it, so it ignores taps, and gives it a jrmf_b_white background with jrmf_b_black text.
        if (isButtom) {
            textView46.setClickable(true);
            textView46.setEnabled(true);
            textView46.setBackgroundColor(getActivity().getResources().getColor(R.color.yellow));
            textView46.setTextColor(getActivity().getResources().getColor(R.color.jrmf_b_white));
        } else {
            textView46.setClickable(false);
            textView46.setEnabled(false);
            textView46.setBackgroundColor(getActivity().getResources().getColor(R.color.jrmf_b_white));
            textView46.setTextColor(getActivity().getResources().getColor(R.color.jrmf_b_black));
        }
    }

    public void completeOrder() {
        // Puts the button into the same state setView gives a finished order, without changing the
        // status stored in tourOrder.
        changeButtonState(false);
        textView46.setText("订单已完成");
    }
}
