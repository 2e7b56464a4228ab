/*
 * Sets a new password once a check code is known, by phone or by email depending on register_way.
 * onCreate reads email, phone, check_code and register_way from the intent. A value of 1 selects
 * the phone notice and the phone request; any other value, including -1 when the extra is missing,
 * selects the email ones. tryResetPassword checks the password, then builds one reply handler
 * shared by both request methods. The four fields are saved and restored under the same keys as
 * the intent extras.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.event.ResetPasswordSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ResetPasswordView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ResetPasswordActivity extends BasePresenterActivity<ResetPasswordView> {
    private String checkCode;    
    private String email;
    private String phone;
    /**
     * 1 means the phone route; every other value, including the -1 default, means the email route.
     */
    private int operation;
    private UserService userService;
    @Override
    public Class<ResetPasswordView> getPresenterClass() {
        return ResetPasswordView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = RetrofitHelper.getInstance().getUserService(this);
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        checkCode = intent.getStringExtra("check_code");
        operation = intent.getIntExtra("register_way", -1);
        if (operation == 1) {
            mView.setNoticeText(getString(R.string.write_phone_find_password_presents_agree_rules));
        } else {
            mView.setNoticeText(getString(R.string.write_email_find_password_presents_agree_rules));
        }
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_complete) {
            tryResetPassword();
        }
    }

    private void tryResetPassword() {
        String password = mView.getPasswordText();
        String passwordAgain = mView.getPasswordAginText();
        // The checks run in order: the password rule first, then whether the two entries match.
        // Either failure shows its message and sends no request.
        if (!RegUtil.isUsefulPassword(password)) {
            mView.showErrorMsg(getString(R.string.notice_password_error));
        } else if (!password.equals(passwordAgain)) {
            mView.showErrorMsg(getString(R.string.twice_password_not_equals));
        } else {
            // One handler serves both routes, so phone and email replies are handled the same way.
            // It also dismisses the loading indicator that each request method shows.
            Consumer<HttpModel<String>> consumer = model -> {
                mView.dismissLoading();
                if (model.getStatusCode() == 1) {
                    // The event carries the phone, email and new password. Whichever of phone and
                    // email was not given in the intent is null here.
                    EventBus.getDefault().post(new ResetPasswordSuccessEvent(phone, email, password));
                    mView.showErrorMsg(getString(R.string.reset_password_success));
                    // The success message is shown before LoginActivity is opened.
                    toActivity(LoginActivity.class);
                } else {
                    String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                    mView.showErrorMsg(msg);
                }
            };

            if (operation == 1) {
                changePasswordByPhone(password, consumer);
            } else {
                changePasswordByEmail(password, consumer);
            }
        }
    }

    /**
     * Sends the email, new password and check code. The reply goes to the shared handler and
     * errors go to the base class's throwableConsumer.
     */
    private void changePasswordByEmail(String newPassword, Consumer<HttpModel<String>> consumer) {
        mView.showLoading();
        userService.resetPasswordByEmail(email, newPassword, checkCode).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> consumer.accept(model),
                        e -> throwableConsumer.accept(e));
    }

    /**
     * Same as the email path, but sends the phone number instead.
     */
    private void changePasswordByPhone(String newPassword, Consumer<HttpModel<String>> consumer) {
        mView.showLoading();
        userService.resetPasswordByPhone(phone, newPassword, checkCode).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> consumer.accept(model),
                        e -> throwableConsumer.accept(e));

    }

    /**
     * The keys match the intent extras, so restoring gives the same fields that onCreate read.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", phone);
        outState.putString("email", email);
        outState.putInt("register_way", operation);
        outState.putString("check_code", checkCode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        email = savedInstanceState.getString("email");
        phone = savedInstanceState.getString("phone");
        // If "register_way" is missing, it falls back to -1, which selects the email route, as in
        // onCreate.
        operation = savedInstanceState.getInt("register_way", -1);
        checkCode = savedInstanceState.getString("check_code");
    }
}
