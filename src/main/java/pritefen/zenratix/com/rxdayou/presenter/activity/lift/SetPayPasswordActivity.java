/*
 * Reads a payment password and its repeat from the view, validates them, and posts the password to
 * the wallet service's setPayPassword call. The submit button runs trySubmit, which guards submit.
 * submit shows loading, applies the inherited scheduler and lifecycle transformer, and on status
 * code 1 shows a confirmation and finishes.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SetPayPasswordView;

import io.reactivex.functions.Consumer;

public class SetPayPasswordActivity extends BasePresenterActivity<SetPayPasswordView> {
    @Override
    public Class<SetPayPasswordView> getPresenterClass() {
        return SetPayPasswordView.class;
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            trySubmit();
        }
    }

    /**
     * 检查输入的数据是否都有效
     */
    private void trySubmit() {
        String password = mView.getPassword();
        String passwordAgain = mView.getPasswordAgain();

        if (TextUtils.isEmpty(password)) {
            mView.showErrorMsg("请输入密码");
        } else if (6 != password.length()) {
            mView.showErrorMsg("密码长度必须为6位");
        } else if (!password.equals(passwordAgain)) {
            mView.showErrorMsg("两次输入的密码不一致");
        } else {
            submit(password);
        }
    }

    /**
     * 跟服务器做iao修改操作
     *
     * @param password 设置的密码
     */
    private void submit(String password) {
        mView.showLoading();
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        // Request failures go to the inherited errorConsumer, not to accept, so this screen stays
        // open on that path.
        walletService.setPayPassword(password)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> model) throws Exception {
                        mView.dismissLoading();
                        // Success reuses showErrorMsg to display the confirmation text just before
                        // finish returns to the previous screen.
                        if (model.getStatusCode() == 1) {
                            // 服务器返回成功
                            mView.showErrorMsg("设置支付密码成功～");
                            // 跳回上一级页面
                            finish();
                        } else {
                            // 服务器返回错误
                            mView.showErrorMsg(model.getMsg());
                        }
                    }
                }, errorConsumer);
    }
}
