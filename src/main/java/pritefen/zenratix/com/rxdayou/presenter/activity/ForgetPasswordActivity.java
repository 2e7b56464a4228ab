/*
 * Runs the first step of password recovery. When the next-step button is clicked, it reads the
 * phone-or-email text from mView and checks its format. It then calls checkPhoneExist or
 * checkEmailExist and, on a status code of 0, opens WriteCheckCodeActivity. userService is only
 * assigned in onCreate, so it must run before any click reaches tryGoNextPage.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ForgetPasswordView;

public class ForgetPasswordActivity extends BasePresenterActivity<ForgetPasswordView> {

    private UserService userService;

    @Override
    public Class<ForgetPasswordView> getPresenterClass() {
        return ForgetPasswordView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is built with this activity as argument and kept for every later check.
        userService = RetrofitHelper.getInstance().getUserService(this);
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_step:
                tryGoNextPage();
                break;
        }
    }

    private void tryGoNextPage() {
        String phoneOrEmail = mView.getPhoneOrEmailText();
        // Both patterns are tested, but if text matched both, the phone branch wins because
        // isPhone is checked first below.
        boolean isPhone = RegUtil.isPhone(phoneOrEmail);
        boolean isEmail = RegUtil.isEmail(phoneOrEmail);
        // Input matching neither pattern never reaches the network; only a local error message is
        // shown.
        if (!isPhone && !isEmail) {
            mView.showErrorMsg(getString(R.string.write_right_phone_or_email));
        } else {
            // Loading is shown before the request; each success callback dismisses it before
            // acting on the reply.
            mView.showLoading();
            if (isPhone) {
                userService.checkPhoneExist(phoneOrEmail)
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                                    mView.dismissLoading();
                                    // Only status 0 lets the flow continue; any other reply has
                                    // its code looked up as a string resource and shown as the
                                    // error.
                                    if (model.getStatusCode() == 0) {
                                        goNextPage(phoneOrEmail, null, 1);
                                    } else {
                                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                        mView.showErrorMsg(msg);
                                    }
                                },
                                e -> throwableConsumer.accept(e));
            } else {
                userService.checkEmailExist(phoneOrEmail).compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                                    mView.dismissLoading();
                                    if (model.getStatusCode() == 0) {
                                        goNextPage(null, phoneOrEmail, 2);
                                    } else {
                                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                        mView.showErrorMsg(msg);
                                    }
                                },
                                e -> throwableConsumer.accept(e));
            }
        }
    }

    private void goNextPage(String phone, String email, int findPasswordWay) {
        Bundle bundle = new Bundle();
        if (phone != null) {
            bundle.putString("phone", phone);
        }
        if (email != null) {
            bundle.putString("email", email);
        }
        bundle.putInt("register_way", findPasswordWay);
        toActivity(WriteCheckCodeActivity.class, bundle);
    }
}
