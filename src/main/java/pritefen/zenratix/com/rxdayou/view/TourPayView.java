/*
 * Drives a pay screen that shows an amount and lets the user choose one of two payment methods and
 * then confirm it. register must run first: it calls the base registration, then sets up the
 * toolbar and subscribes throttled click streams, and the bound fields are used only after that
 * call. A read flag, toggled by taps on imageReadme, gates setPayWay. When the flag is set,
 * choosing a method highlights that method's image and shows an indefinite snackbar whose action
 * posts an OnClickEvent to the default EventBus. The snackbar field is shared so that a later
 * toggle can dismiss it.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.TextViewActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.SnackbarUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TourPayView extends MvpView {


    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.tv_momeny)
    TextView tvMomeny;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.lay_wechat)
    View layWechat;
    @BindView(R.id.lay_zhifubao)
    View layZhifubao;
    @BindView(R.id.image_zhifubao)
    ImageView imageZhifubao;
    @BindView(R.id.image_wechat)
    ImageView imageWechat;
    @BindView(R.id.image_readme)
    ImageView imageReadme;
    @BindView(R.id.tv_read_me)
    TextView tvRead;
    /**
     * Starts true, which matches the purple image set in register. Only the imageReadme handler
     * flips it.
     */
    private boolean read = true;
    Snackbar snackbar;

    @Override
    public int getLayoutId() {
        return R.layout.tour_pay_view;
    }

    /**
     * Both are constant variables, so they can serve as switch labels in setPayWay even though
     * they are instance fields.
     */
    private final int PAY_WAY_ZHIFUBAO = 0;
    private final int PAY_WAY_WECHAT = 1;

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        smartToolbar.setTitle(getActivity().getString(R.string.wait_to_pay));
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());//返回事件

        // Shows the initial state of read (true) before any tap.
        imageReadme.setImageResource(R.drawable.bg_circle_purple);

        // throttleFirst passes only the first click in each 500 ms window, so a double tap selects
        // the method once.
        RxView.clicks(layWechat)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aVoid -> setPayWay(PAY_WAY_WECHAT));

        RxView.clicks(layZhifubao)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aVoid -> setPayWay(PAY_WAY_ZHIFUBAO));


        RxView.clicks(tvRead)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aVoid -> {
                    goRead();
                    // While read is false, performClick runs the imageReadme handler below. It flips
                    // read and dismisses any open snackbar, within that handler's own 500 ms throttle.
                    if (!read)
                        imageReadme.performClick();
                });

        RxView.clicks(imageReadme)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aVoid -> {
                    // Dismissing first removes any confirm-to-pay prompt, so a choice made under
                    // the old flag value can't be confirmed after the toggle.
                    if (snackbar != null)
                        snackbar.dismiss();
                    if (!read) {
                        imageReadme.setImageResource(R.drawable.bg_circle_purple);
                        read = true;
                    } else {
                        imageReadme.setImageResource(R.drawable.bg_circle_grey);
                        read = false;
                    }
                });

    }


    /**
     * The string is parsed as a float and divided by 100, then the unit string is appended: "1250"
     * gives 12.5 and "1200" gives 12.0. A non-numeric string throws NumberFormatException. Both
     * text views get the same text.
     */
    public void setData(String momeny) {
        String data = Float.parseFloat(momeny) / 100 + getString(R.string.unit_momeny);
        tvMomeny.setText(data);
        tvTotal.setText(data);
    }


    /**
     * payWay is expected to be one of the two constants; any other value changes nothing while the
     * flag is true. With the flag false, no method is highlighted and only an error message is
     * shown.
     */
    private void setPayWay(int payWay) {
        if (read) {
            String text = getString(R.string.tour_youchoosed);
            switch (payWay) {
                case PAY_WAY_ZHIFUBAO:
                    imageWechat.setImageResource(R.drawable.bg_circle_grey);
                    imageZhifubao.setImageResource(R.drawable.bg_circle_purple);
                    text = text + getString(R.string.pay_zhifubao);
                    // Each selection replaces the snackbar field, so the imageReadme handler can
                    // dismiss only the latest one. The action runs zhifubaoPay.
                    snackbar = SnackbarUtil.IndefiniteSnackbar(getRootView(), text, Snackbar.LENGTH_INDEFINITE, R.color.jrmf_b_white, R.color.purple, 0
                    ).setAction(getString(R.string.sure_to_pay), v -> zhifubaoPay());
                    snackbar.show();

                    break;
                case PAY_WAY_WECHAT:
                    imageWechat.setImageResource(R.drawable.bg_circle_purple);
                    imageZhifubao.setImageResource(R.drawable.bg_circle_grey);
                    text = text + getString(R.string.pay_wechat);
                    snackbar = SnackbarUtil.IndefiniteSnackbar(getRootView(), text, Snackbar.LENGTH_INDEFINITE, R.color.jrmf_b_white, R.color.purple, 0
                    ).setAction(getString(R.string.sure_to_pay), v -> wechatPay());
                    snackbar.show();
                    break;
            }
        } else {
            showErrorMsg("请阅读搭友旅行定制条款");
        }
    }

    /**
     * The posted event carries this view and the chosen method's layout, so a subscriber can tell
     * the two methods apart by the view it receives.
     */
    private void wechatPay() {
        EventBus.getDefault().post(new OnClickEvent(this, layWechat));
    }

    private void zhifubaoPay() {
        EventBus.getDefault().post(new OnClickEvent(this, layZhifubao));
    }

    /**
     * Starts TextViewActivity with no extras. The tvRead handler that calls this then flips the
     * flag back if it was false.
     */
    private void goRead() {
        Intent intent = new Intent(getActivity(), TextViewActivity.class);
        getActivity().startActivity(intent);
    }
}
