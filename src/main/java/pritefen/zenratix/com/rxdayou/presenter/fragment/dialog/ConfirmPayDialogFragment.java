/*
 * Shows a bottom sheet confirming a payment, with the order description, the price, a submit
 * button passed to the base class's clicks method and a close button that dismisses. money and
 * orderInfo can be set before or after the dialog is created: initViews renders the stored values,
 * and the setters update the views when they exist. The amount is an integer shown with its last
 * two digits after a decimal point.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;

public class ConfirmPayDialogFragment extends BaseDialogFragment {

    ImageButton btClose;
    TextView btPayWay;
    Button btSubmit;
    TextView tvPrice;
    TextView tvOrderName;
    FrameLayout wrapperOrder;
    FrameLayout wrapperPayWay;
    private String orderInfo;
    /**
     * Amount with two implied decimal places; for example, 1999 displays as 19.99.
     */
    private int money;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(R.layout.dialog_confirm_pay);
        initViews(dialog);
        return dialog;
    }

    private void initViews(Dialog dialog) {
        btClose = (ImageButton) dialog.findViewById(R.id.bt_close);
        btPayWay = (TextView) dialog.findViewById(R.id.bt_pay_way);
        tvPrice = (TextView) dialog.findViewById(R.id.tv_price);
        btSubmit = (Button) dialog.findViewById(R.id.bt_submit);
        tvOrderName = (TextView) dialog.findViewById(R.id.tv_order_name);
        clicks(btSubmit);
        // Close dismisses directly here instead of going through clicks.
        btClose.setOnClickListener(v -> dismiss());

        String price = String.valueOf(money);
        // Values of one or two digits get a "0." prefix, so 50 becomes "0.50".
        if (price.length() <= 2) {
            price = "0." + price;
        } else {
            // Longer values split before the last two digits, so 1999 becomes "19" + "." + "99".
            price = price.substring(0, price.length() - 2) + "." + price.substring(price.length() - 2, price.length());
        }
        tvPrice.setText("￥" + price);
        tvOrderName.setText(orderInfo);
    }

    public void setMoney(int money) {
        this.money = money;
        // Null until onCreateDialog; in that case initViews formats the stored money later.
        if (tvPrice != null) {
            String price = String.valueOf(money);
            if (price.length() <= 2) {
                price = "0." + price;
            } else {
                price = price.substring(0, price.length() - 2) + "." + price.substring(price.length() - 2, price.length());
            }
            tvPrice.setText("￥" + price);
        }
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        // Before the dialog exists only the field is stored, and initViews shows it.
        if (tvOrderName != null) {
            tvOrderName.setText(orderInfo);
        }
    }

}
