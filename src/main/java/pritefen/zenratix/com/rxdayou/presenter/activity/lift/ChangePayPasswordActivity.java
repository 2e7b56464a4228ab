/*
 * Validates a form for changing the payment password and, if it passes, makes two chained
 * wallet-service calls: first checking the old password, then setting the new one. A click on the
 * submit button runs the checks in a fixed order and shows only the first failing rule's message.
 * The second request starts only inside the first request's result handler when its status code is
 * 1. The loading indicator therefore stays up across both requests. Errors from either request go
 * to errorConsumer.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ChangePayPasswordView;

public class ChangePayPasswordActivity extends BasePresenterActivity<ChangePayPasswordView> {
    @Override
    public Class<ChangePayPasswordView> getPresenterClass() {
        return ChangePayPasswordView.class;
    }
    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_submit){
            trySubmit();
        }
    }

    private void trySubmit() {
        String orinalPassword= mView.getOriginalPassword();
        String newPassword = mView.getNewPassword();
        String passwordAgain = mView.getPasswordAgain();
        // TextUtils.isEmpty also treats null as empty, so the length checks below never see a null
        // original or new password; for example original "123456" with new and repeated "123456"
        // passes the length and match checks but stops at the last rule.
        if(TextUtils.isEmpty(orinalPassword)){
            mView.showErrorMsg("原密码不能为空");
        }else if (TextUtils.isEmpty(newPassword)){
            mView.showErrorMsg("新密码不能为空");
        }else if (6!= orinalPassword.length()){
            mView.showErrorMsg("请核对您输入的原密码是否正确");
        }else if (6!= newPassword.length()){
            mView.showErrorMsg("新密码长度必须为6位");
        }else if (!newPassword.equals(passwordAgain)){
            mView.showErrorMsg("两次输入的新密码不一致");
        }else if (orinalPassword.equals(newPassword)){
            mView.showErrorMsg("新旧密码不能相同");
        }else {
            checkAndSubmit(orinalPassword, newPassword);
        }
    }

    /**
     * Loading is shown here but dismissed here only when the check fails; on status 1 the
     * indicator stays up until updatePassword's result arrives.
     */
    private void checkAndSubmit(String orignalPassword, final String newPassword) {
        mView.showLoading();
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        walletService.checkPassword(orignalPassword)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() ==1 ){
                        updatePassword(newPassword);
                    }else {
                        mView.dismissLoading();
                        mView.showErrorMsg(model.getMsg());
                    }
                }, errorConsumer);
    }

    /**
     * On status 1 the screen closes after the message; on any other status it stays open with the
     * form so the user can try again.
     */
    private void updatePassword(String newPassword) {
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        walletService.changePayPassword(newPassword)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if ( model.getStatusCode() == 1){
                        mView.showErrorMsg("修改密码成功！");
                        finish();
                    }else {
                        mView.showErrorMsg(model.getMsg());
                    }
                },errorConsumer);
    }
}
