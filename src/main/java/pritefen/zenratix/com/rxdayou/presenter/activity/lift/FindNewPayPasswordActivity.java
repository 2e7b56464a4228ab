/*
 * Checks the user's identity by name and ID number before moving to the screen for setting a new
 * payment password. A submit click checks that both fields are non-empty, then calls
 * checkIdCardInfo. On status 1 it opens SetPayPasswordActivity and calls finish(), which removes
 * this screen from the back stack.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.FindNewPayPasswordView;

public class FindNewPayPasswordActivity extends BasePresenterActivity<FindNewPayPasswordView> {
    @Override
    public Class<FindNewPayPasswordView> getPresenterClass() {
        return FindNewPayPasswordView.class;
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_submit){
            trySubmit();
        }
    }

    private void trySubmit() {
        String name = mView.getName();
        String idCard  = mView.getIdCard();
        // Only emptiness is checked here, in this order, so an empty name is reported even if the
        // ID number is also empty.
        if (TextUtils.isEmpty(name)){
            mView.showErrorMsg("请输入您的姓名");
        }else if (TextUtils.isEmpty(idCard)){
            mView.showErrorMsg("请输入身份证号码");
        }else {
            submit(name, idCard);
        }
    }

    private void submit(String name, String idCard) {
        mView.showLoading();
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        walletService.checkIdCardInfo(name, idCard)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1){
                        toActivity(SetPayPasswordActivity.class);
                        finish();
                    }else{
                        mView.showErrorMsg(model.getMsg());
                    }
                }, errorConsumer);
    }
}
