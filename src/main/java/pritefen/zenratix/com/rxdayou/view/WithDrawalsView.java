/*
 * Withdrawal screen with an amount field, an all-in button and a submit button, and both buttons
 * are passed to the base view's postClick in register. setMoneyText converts a fen amount to yuan
 * and replaces the field's text, and getMoneyText returns the field's text with surrounding
 * whitespace trimmed.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.PriceUtils;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class WithDrawalsView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_all_in)
    Button btAllIn;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_drawals;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Both buttons need the views bound by super.register, so these calls come after it.
        postClick(btAllIn);
        postClick(btSubmit);
    }

    public void setMoneyText(String money) {
        String moneyYuan = PriceUtils.convertFenToYuan(money);
        // Clearing and then appending on the same Editable replaces the text in place rather than
        // adding to the old amount.
        etMoney.getText().clear();
        etMoney.getText().append(moneyYuan);
    }

    public String getMoneyText() {
        // The result is trimmed but not checked or parsed, so it may be empty or non-numeric.
        return etMoney.getText().toString().trim();
    }
}
