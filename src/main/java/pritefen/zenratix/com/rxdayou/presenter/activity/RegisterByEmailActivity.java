/*
 * Runs the first step of e-mail registration. A click on the next button validates the typed
 * address locally and then checks it with the user service. When the status is 1, it opens the
 * check-code screen with the address and the registration way. The user service is created in
 * onCreate, before any click can reach it.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.RegisterByEmailView;

public class RegisterByEmailActivity extends BasePresenterActivity<RegisterByEmailView> {

    private UserService userService;

    @Override
    public Class<RegisterByEmailView> getPresenterClass() {
        return RegisterByEmailView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = RetrofitHelper.getInstance().getUserService(this);
    }

    @Override
    protected void onClick(View v) {
        // Only the next button is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.bt_next:
                tryGoNextPage();
                break;
        }
    }

    private void tryGoNextPage() {
        String emailText = mView.getEamilText();
        // RegUtil.isEmail gates the request, so a malformed address never reaches the server. The
        // error text comes from a string resource.
        if (!RegUtil.isEmail(emailText)) {
            mView.showErrorMsg(getString(R.string.write_right_email_please));
            return;
        }
        checkEmailExists(emailText);
    }

    private void checkEmailExists(String email) {
        // Loading is dismissed only in the success callback; failures are passed to
        // throwableConsumer.
        mView.showLoading();
        userService.checkEmailExist(email)
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // Status 1 lets the flow continue with the same address. Other codes are
                    // mapped to a message by ResourceUtils and shown.
                    if (model.getStatusCode() == 1) {
                        goNextPage(email);
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> throwableConsumer.accept(e));

    }

    private void goNextPage(String email) {
        Bundle bundel = new Bundle();
        // The "email" key carries the checked address into WriteCheckCodeActivity.
        bundel.putString("email", email);
        // 4: registration by e-mail
        bundel.putInt("register_way", 4);
        toActivity(WriteCheckCodeActivity.class, bundel);
    }
}
