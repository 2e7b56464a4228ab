/*
 * Backs the recharge screen: it binds an amount field and a recharge button and hands the button
 * to the base class's postClick. Whoever handles that click reads the entered amount through
 * getMoneyText.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class RechargeView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_money)
    EditText tvMoney;
    @BindView(R.id.bt_recharge)
    Button btRecharge;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btRecharge);
    }

    /**
     * The text is trimmed, so "  50 " comes back as "50" and input of only spaces comes back as an
     * empty string.
     */
    public String getMoneyText() {
        return tvMoney.getText().toString().trim();
    }
}
