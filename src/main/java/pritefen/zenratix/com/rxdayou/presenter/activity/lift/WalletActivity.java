/*
 * Shows the user's wallet balance and routes the wallet buttons to other screens. loadBalance
 * fetches the balance and the pay-password flag from WalletService, stores both in fields and
 * pushes the balance to the view. It runs on creation, on every resume and whenever a
 * BalanceChangeEvent arrives. onClick reads those fields: withdrawal and security settings open
 * only once a pay password is known to be set, and otherwise the pay-password setup screen opens
 * instead. The withdrawal screen receives the last loaded balance under the "balance" key.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.BalanceChangeEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.activity.AccountInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.AlipaySettingActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.WalletView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BasePresenterActivity<WalletView> {

    //余额
    private String balance;
    /**
     * Set only by loadBalance and false until the first successful response, so early clicks lead
     * to password setup.
     */
    private boolean hasSetPassword;

    @Override
    public Class<WalletView> getPresenterClass() {
        return WalletView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recharge:
                mView.showErrorMsg("即将开通，敬请期待！");
                break;
            case R.id.bt_withdrawals:
                if (hasSetPassword) {
                    Bundle bundle = new Bundle();
                    // The balance string is passed on so WithDrawalsActivity can fill its all-in
                    // amount without another request.
                    bundle.putString("balance", balance);
                    toActivity(WithDrawalsActivity.class, bundle);
                } else {
                    toActivity(SetPayPasswordActivity.class);
                    mView.showErrorMsg("请先设置支付密码再进行提现");
                }
                break;
            case R.id.bt_account_info:
                toActivity(AccountInfoActivity.class);
                break;
            case R.id.bt_transaction_record:
                toActivity(TransactionRecordActivity.class);
                break;
            case R.id.bt_safe_setting:
                if (hasSetPassword) {
                    toActivity(SafeSettingActivity.class);
                } else {
                    toActivity(SetPayPasswordActivity.class);
                }
                break;
            case R.id.bt_alipay_setting:
                toAlipaySettingPage();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each return to this screen, so a password set or a withdrawal made on a
        // page opened from here shows up on coming back.
        loadBalance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("balance", balance);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        balance = savedInstanceState.getString("balance");
    }

    /**
     * Main-thread handler for BalanceChangeEvent, which WithDrawalsActivity posts after a
     * successful withdrawal; it reloads instead of reading a value from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanlanceChange(BalanceChangeEvent event) {
        loadBalance();
    }

    /**
     * 获取余额
     */
    private void loadBalance() {
        WalletService walletService =
                RetrofitHelper.getInstance().getRetrofit(this)
                        .create(WalletService.class);
        walletService.getBalance()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> {
                            if (model.getStatusCode() == 1) {
                                // Expects the data to be a Map whose "balance" entry is a String;
                                // any other type makes the cast throw ClassCastException.
                                balance = (String) ((Map) model.getData()).get("balance");
                                // Only the exact string "true" counts as set; a Boolean, null or
                                // any other value leaves hasSetPassword false.
                                hasSetPassword = "true".equals(((Map) model.getData()).get("hasPassword"));
                                mView.showBalance(balance);
                            } else {
                                mView.showErrorMsg(model.getMsg());
                            }
                        },
                        e -> {
                             errorConsumer.accept(e);
                        });
    }

    private void toAlipaySettingPage() {
        toActivity(AlipaySettingActivity.class);
    }
}
