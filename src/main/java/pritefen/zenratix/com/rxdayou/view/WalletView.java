/*
 * Wallet screen that binds a toolbar, a balance label and six tappable controls and passes each
 * control to the base view's postClick during register. showBalance takes an amount in fen,
 * converts it to yuan with PriceUtils and shows it with a "￥" prefix.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.PriceUtils;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class WalletView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_transaction_record)
    FrameLayout btTransactionRecord;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.bt_recharge)
    TextView btRecharge;
    @BindView(R.id.bt_withdrawals)
    TextView btWithdrawals;
    @BindView(R.id.bt_account_info)
    FrameLayout btAccountInfo;
    @BindView(R.id.bt_safe_setting)
    FrameLayout btSafeSetting;
    @BindView(R.id.bt_alipay_setting)
    FrameLayout btAlipaySetting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // These calls need the views bound by super.register, so they must stay after it.
        postClick(btTransactionRecord);
        postClick(btRecharge);
        postClick(btWithdrawals);
        postClick(btAccountInfo);
        postClick(btSafeSetting);
        postClick(btAlipaySetting);
    }

    public void showBalance(String money) {
        // The input string is in fen. The converted yuan text goes straight into the format with
        // no further checks.
        String moneyYuan = PriceUtils.convertFenToYuan(money);
        tvBalance.setText(String.format("￥%s", moneyYuan));
    }
}
