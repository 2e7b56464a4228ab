/*
 * Lets the user withdraw an amount entered in yuan after checking that identity and Alipay details
 * exist. On creation it takes the balance passed by the wallet screen, then chains two queries:
 * isIdAuthed checks the ID record and, only if a name is present, calls isAlipayAuthed to check
 * for an Alipay account. A failing check opens the matching setup screen and closes this one. The
 * all-in button copies the balance into the amount field, and any other click validates the text,
 * converts it to fen and submits it. A successful withdrawal posts a BalanceChangeEvent and closes
 * the screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.IdInfo;
import pritefen.zenratix.com.rxdayou.entity.event.BalanceChangeEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.activity.AlipaySettingActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.IdentyAuthActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.WithDrawalsView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WithDrawalsActivity extends BasePresenterActivity<WithDrawalsView> {

    private String balance;

    @Override
    public Class<WithDrawalsView> getPresenterClass() {
        return WithDrawalsView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen is started without the "balance" extra; WalletActivity puts it
        // under that key.
        this.balance = getIntent().getStringExtra("balance");
        isIdAuthed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("balance", balance);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.balance = savedInstanceState.getString("balance");
    }

    @Override
    protected void onClick(View v) {
        // Every clickable view other than bt_all_in submits the withdrawal.
        if (v.getId() == R.id.bt_all_in) {
            mView.setMoneyText(balance);
        } else {
            tryWithDrawals();
        }
    }

    //判断合法性 并提现
    private void tryWithDrawals() {
        String moneyText = mView.getMoneyText();
        // Only the exact empty string gets this message; null or non-numeric text reaches the
        // parse below and ends in the catch.
        if ("".equals(moneyText)) {
            mView.showErrorMsg(getString(R.string.with_draw_money_connot_be_empty));
        } else {
            try {
                double moneyYuan = Double.parseDouble(moneyText);
                // Rounding instead of truncating keeps binary float error from losing a fen:
                // "0.29" gives 28.999999999999996, which round turns into 29 while an int cast
                // would give 28.
                int moneyFen = (int)Math.round(moneyYuan*100);
                withDraws(moneyFen);
            } catch (Exception e) {
                mView.showErrorMsg(getString(R.string.money_input_is_error));
            }
        }
    }

    private void withDraws(int moneyFen) {
        mView.showLoading();
        WalletService walletService =
                RetrofitHelper.getInstance().getWalletService(this);
        walletService.withdraw(moneyFen)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> {
                            // Only this success callback dismisses the loading indicator.
                            mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg(model.getMsg());
                                // Lets WalletActivity's subscriber reload its balance before this
                                // screen closes.
                                EventBus.getDefault().post(new BalanceChangeEvent());
                                finish();
                            } else {
                                mView.showErrorMsg(model.getMsg());
                            }
                        },
                        e -> {
                             errorConsumer.accept(e);
                        });
    }

    private void isIdAuthed() {
        WalletService walletService =
                RetrofitHelper.getInstance().getWalletService(this);
        walletService.queryIdCard()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                IdInfo data = (IdInfo) model.getData();
                                // A record without a name counts as missing; only a named record
                                // goes on to the Alipay check, so the two queries run in this
                                // order.
                                if (data == null || TextUtils.isEmpty(data.getName())) {
                                    mView.showErrorMsg("第一次进入请先设置您的身份证信息");
                                    toActivity(IdentyAuthActivity.class);
                                    finish();
                                } else {
                                    //验证支付宝账号是否存在
                                    isAlipayAuthed();
                               }
                            } else {
                                // A non-success status is handled like a missing record: the user
                                // is sent to identity setup and this screen closes.
                                mView.showErrorMsg("第一次进入请先设置您的身份证信息");
                                toActivity(IdentyAuthActivity.class);
                                finish();
                            }
                        },
                        e -> {
                            errorConsumer.accept(e);
                        });
    }

    private void isAlipayAuthed() {
        Log.d("test", "isAlipayAuthed");
        WalletService walletService =
                RetrofitHelper.getInstance().getWalletService(this);
        walletService.queryAlipayUsername()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                           if (model.getStatusCode() == 1) {
                               // The null test runs first, though TextUtils.isEmpty also treats
                               // null as empty; the value must be a CharSequence or the cast
                               // throws.
                               if (((Map) model.getData()).get("alipay") == null || TextUtils.isEmpty((CharSequence) ((Map) model.getData()).get("alipay"))) {
                                   Toast.makeText(this, "请先设置您的支付宝账号后再提现", Toast.LENGTH_LONG).show();
                                   toActivity(AlipaySettingActivity.class);
                                   finish();
                               }
                            } else {
                                // A non-success status closes the screen without opening Alipay
                                // settings, unlike the missing-account case above.
                                mView.showErrorMsg("请去支付宝设置界面设置您的支付宝账号后再来提现");
                                finish();
                            }
                           // When an account exists, this is the only effect, and the screen stays
                           // open for input.
                           mView.dismissLoading();
                        },
                        e -> {
                            // Unlike isIdAuthed, a failed request here also counts as having no
                            // account and redirects to Alipay settings.
                            errorConsumer.accept(e);
                            Toast.makeText(this, "请先设置您的支付宝账号后再提现", Toast.LENGTH_LONG).show();
                            toActivity(AlipaySettingActivity.class);
                            finish();
                        });
    }
}
