/*
 * Order screen for one service. It fills price, provider and cover from a LiftDetail, and lets the
 * user set a quantity, a service day and hour, and a remark. Button presses are reported as
 * OnClickEvent posts on the default EventBus. The quantity exists only as the text of tvCount, so
 * the stepper buttons and getCount parse it back each time. The time picker writes its choice into
 * the time button's text, which getServiceTime later parses back into a timestamp.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LiftDetail;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ConfirmPayDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderServiceView extends MvpView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_now;
    }

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.bt_sub)
    TextView btSub;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.bt_add)
    TextView btAdd;
    @BindView(R.id.tv_leaving_message_text)
    TextView tvLeavingMessageText;
    @BindView(R.id.et_leaving_message)
    EditText etLeavingMessage;
    @BindView(R.id.bt_order)
    TextView btOrder;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.bt_choose_service_time)
    TextView btChooseServiceTime;

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar
                .keyboardEnable(true)
                .init();

        // Increments the count kept in tvCount and posts an event with btAdd as source, so a
        // subscriber can recompute the total through getCount and setTotal.
        clickNotFilter(btAdd, it -> {
            String numberString = tvCount.getText().toString();
            int count = Integer.parseInt(numberString);
            tvCount.setText(String.valueOf(++count));
            EventBus.getDefault().post(new OnClickEvent(this, btAdd));
        });

        // Keeps the count at one or more: at 1 it only shows an error, and the event is posted
        // only when the count actually changed.
        clickNotFilter(btSub, it -> {
            String numberString = tvCount.getText().toString();
            int count = Integer.parseInt(numberString);
            if (count <= 1) {
                showErrorMsg(getActivity().getString(R.string.order_number_cannot_below_one));
            } else {
                tvCount.setText(String.valueOf(--count));
                EventBus.getDefault().post(new OnClickEvent(this, btSub));
            }
        });

        click(btChooseServiceTime, it -> showPickerDialogFragment());

        postClick(btOrder);
    }

    public void setData(LiftDetail liftService) {
        if (liftService != null) {
            // Price is divided by 100.0 as a double, so 1500 is shown as "15.0" followed by the
            // per-unit text and the unit.
            String price = (liftService.getPrice() / 100.0) + getActivity().getString(R.string.yuan_per) + liftService.getUnit();
            String totalPrice = getActivity().getString(R.string.total_price_is) + liftService.getPrice() / 100.0;
            tvPrice.setText(price);
            tvTotal.setText(totalPrice);

            Glide.with(((FragmentActivity) getActivity())).load(liftService.getHeadImage())
                    .error(R.mipmap.ic_logo_blue)
                    .into(ivPortrait);
            Glide.with((FragmentActivity) getActivity()).load(liftService.getCover()).into(ivBackground);

            tvNickname.setText(liftService.getNickname());
            tvTitle.setText(liftService.getTitle());
        }
    }

    /**
     * Throws NumberFormatException if tvCount ever holds non-numeric text, since the count is
     * stored only there.
     */
    public int getCount() {
        return Integer.parseInt(tvCount.getText().toString());
    }

    // price is given in cents and shown with two decimal places
    public void setTotal(int price) {
        // Inserts a decimal point two digits from the right: 1234 gives "12.34", 50 gives "0.50",
        // and 5 gives "0.05".
        String priceStr = String.valueOf(price);
        if (priceStr.length() > 2) {
            priceStr = priceStr.substring(0, priceStr.length() - 2) + "." + priceStr.substring(priceStr.length() - 2, priceStr.length());
        } else if (priceStr.length() == 1) {
            priceStr = "0.0" + priceStr;
        } else {
            priceStr = "0." + priceStr;
        }

        tvTotal.setText(getActivity().getString(R.string.total_price_is) + priceStr);
    }

    /**
     * Replaced by a new instance on every showOrderConfirmDialog call.
     */
    private ConfirmPayDialogFragment confirmPayDialogFragment;

    public void showOrderConfirmDialog(LiftDetail liftDetail, int count) {
        confirmPayDialogFragment = new ConfirmPayDialogFragment();
        // The amount is unit price times quantity in the same units as getPrice, e.g. 1500 × 3 =
        // 4500.
        confirmPayDialogFragment.setMoney(liftDetail.getPrice() * count);
        confirmPayDialogFragment.setOrderInfo(liftDetail.getTitle());
        // Confirming in the dialog posts an event whose source is btOrder, so subscribers see it
        // as coming from the order button.
        confirmPayDialogFragment.setOnClickListener((dialogFragment, view) -> {
            EventBus.getDefault().post(new OnClickEvent(this, btOrder));
        });
        confirmPayDialogFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager());
    }

    private PickerDialogFragment pickerDialogFragment;

    public void showPickerDialogFragment() {
        Date date = new Date(System.currentTimeMillis());

        List<String> dates = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getActivity().getString(R.string.format_date));
        // Builds seven day labels starting today, stepping 86,400,000 ms (24 × 3600 × 1000, within
        // int range) per entry.
        for (int i = 0; i < 7; i++) {
            dates.add(simpleDateFormat.format(date));
            date = new Date(date.getTime() + 24 * 3600 * 1000);
        }

        // A two-column picker: column 0 holds the days and column 1 the hourly slots from 9:00 to
        // 19:00.
        pickerDialogFragment = PickerDialogFragment.newInstance(getActivity().getString(R.string.service_start_time),
                2);
        pickerDialogFragment.addItems(0, dates);
        String[] times = new String[]{"9:00", "10:00", "11:00", "12:00", "13:00", "14:00",
                "15:00", "16:00", "17:00", "18:00", "19:00"};
        pickerDialogFragment.addItems(1, Arrays.asList(times));

        // indexs holds one selected position per column. The result is written into the button
        // text as "day  time", which getServiceTime relies on.
        pickerDialogFragment.setOnSelectedCompletedLister((dialogFragment, indexs) -> {
            String day = dates.get(indexs[0]);
            String time = times[(indexs[1])];
            btChooseServiceTime.setText(day + "  " + time);
        });
        pickerDialogFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager());
    }

    /**
     * Returns epoch seconds as a string, or null when the button text does not parse with the date
     * pattern plus " HH:mm", e.g. before any time was picked.
     */
    public String getServiceTime() {
        SimpleDateFormat format = new SimpleDateFormat(getActivity().getString(R.string.format_date) + " HH:mm");
        String s = null;
        try {
            java.util.Date date = format.parse(btChooseServiceTime.getText().toString());
            s = String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return s;
    }

    public String getRemarks() {
        return etLeavingMessage.getText().toString();
    }
}
