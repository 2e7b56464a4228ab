/*
 * Lets the user enter a verification code sent by SMS or email, for either registration or
 * password recovery, and ask for the code to be sent again. onCreate reads the phone, email and
 * operation code from the launching intent and shows a notice naming where the code went. A click
 * on the next-step button checks the code's length, asks the server to verify it, and on success
 * opens the next screen with the same data plus the code. A click on the get-code button requests
 * a new code unless the view's countdown is still running. The three fields are shared by every
 * request and are saved and restored across activity recreation.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.WriteCheckCodeView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.functions.Consumer;

/**
 * 填写验证码
 */
public class WriteCheckCodeActivity extends BasePresenterActivity<WriteCheckCodeView> {
    /**
     * Created in onCreate; every verify and send request in this class goes through it.
     */
    private UserService userService;
    private String phone;//注册手机号
    private String email;//注册邮箱号
    /**
     * Read from the "register_way" extra: 0x01 phone password recovery, 0x02 email recovery, 0x03
     * phone registration, 0x04 email registration, or -1 if the extra is missing. It picks the
     * endpoint, whether phone or email is sent, and the next screen.
     */
    private int operation;//操作类型

    @Override
    public Class<WriteCheckCodeView> getPresenterClass() {
        return WriteCheckCodeView.class;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any click can fire a request, since every request method dereferences
        // it.
        userService = RetrofitHelper.getInstance().getUserService(this);
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        operation = intent.getIntExtra("register_way", -1);
        // Only 0x01 and 0x03 show the SMS notice; any other value, including -1, shows the email
        // notice with the email extra.
        if (operation == 0x01 || operation == 0x03) {
            //0x01手机找回密码 0x03手机注册
            String notice = getString(R.string.notice_sms_code_sent_part1) + phone + getString(R.string.notice_sms_code_sent_part2);
            mView.setNoticeMsg(notice);
        } else {
            //0x02邮箱找回密码 0x04邮箱注册
            String notice = getString(R.string.notice_email_code_sent_part1) + email + getString(R.string.notice_email_code_sent_part2);
            mView.setNoticeMsg(notice);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the launching intent, so the values survive recreation in the same
        // form the next screens receive them.
        outState.putString("phone", phone);
        outState.putString("email", email);
        outState.putInt("register_way", operation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these saved values replace whatever onCreate read from the
        // intent.
        email = savedInstanceState.getString("email");
        phone = savedInstanceState.getString("phone");
        operation = savedInstanceState.getInt("register_way", -1);
    }

    @Override
    protected void onClick(View v) {
        // Dispatches on the button id; ids other than the two buttons are only logged.
        switch (v.getId()) {
            case R.id.bt_next_step://进行下一步
                tryGoNextPage();
                break;
            case R.id.bt_get_check_code://获取验证码
                tryGetCheckCode();
                break;
            default:
                MLog.e("未捕获的点击事件");
        }
    }

    /**
     * 尝试进入下一页
     */
    private void tryGoNextPage() {
        String checkCode = mView.getCheckCodeText();
        // Codes shorter than six characters are rejected locally with no request; for example
        // "12345" (length 5) shows the error and "123456" goes on to the server. There is no upper
        // limit.
        if (checkCode.length() < 0x06) {
            mView.showErrorMsg(getString(R.string.check_check_code_please));
            return;
        }
        // 0x01 and 0x02 are verified as recovery codes; every other value, 0x03, 0x04 or -1, goes
        // through registration verification.
        if (operation == 0x02 || operation == 0x01) {
            //邮箱找回密码||手机找回密码
            checkFindPasswordCode(checkCode);
        } else {
            //邮箱注册||手机注册
            checkRegisterCode(checkCode);
        }
    }

    private void checkRegisterCode(final String checkCode) {
        mView.showLoading();
        // Only 0x03 sends the phone number; any other operation sends the email.
        userService.checkRegisterCode(operation == 0x03 ? phone : email, checkCode)
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> model) throws Exception {
                        mView.dismissLoading();
                        // A status code of 1 means the code was accepted; any other status is
                        // shown to the user as the string that ResourceUtils maps from
                        // model.getCode().
                        if (model.getStatusCode() == 1) {
                            goNextPageWithRegister(checkCode);
                        } else {
                            String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                            mView.showErrorMsg(msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures go to the shared throwableConsumer rather
                        // than to the branches above.
                        throwableConsumer.accept(throwable);
                    }
                });
    }

    /**
     * 转到设置昵称密码页面
     */
    private void goNextPageWithRegister(final String checkCode) {
        // Passes the identifier, the operation and the verified code on, so the nickname and
        // password screen can send them with its own request.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("email", email);
        bundle.putInt("register_way", operation);
        bundle.putString("check_code", checkCode);
        toActivity(SetNickNameAndPasswordActivity.class, bundle);
    }

    private void checkFindPasswordCode(final String checkCode) {
        mView.showLoading();
        // Only 0x01 sends the phone number; 0x02 sends the email.
        userService.checkFindPasswordCode(operation == 0x01 ? phone : email, checkCode)
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> model) throws Exception {
                        mView.dismissLoading();
                        // Same success rule as registration: status 1 continues and anything else
                        // shows the mapped error string.
                        if (model.getStatusCode() == 1) {
                            goNextPageWithFindPassword(checkCode);
                        } else {
                            String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                            mView.showErrorMsg(msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwableConsumer.accept(throwable);
                    }
                });
    }

    /**
     * 转到设置新密码页面
     */
    private void goNextPageWithFindPassword(final String checkCode) {
        // Same keys as the registration bundle; only the target activity differs.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("email", email);
        bundle.putInt("register_way", operation);
        bundle.putString("check_code", checkCode);
        toActivity(ResetPasswordActivity.class, bundle);
    }

    /**
     * 尝试获取验证码
     */
    private void tryGetCheckCode() {
        // While the view's countdown is running, the request is skipped, which prevents repeat
        // sends within the countdown period.
        if (mView.isTimerRunning()) {
            MLog.e("倒计时尚未结束");
            return;
        }
        // One response handler shared by all four send requests: it closes the loading indicator
        // and, on status 1, starts the countdown that blocks further sends.
        Consumer<HttpModel<String>> consumer = new Consumer<HttpModel<String>>() {
            @Override
            public void accept(HttpModel<String> model) throws Exception {
                mView.dismissLoading();
                if (model.getStatusCode() == 1) {
                    mView.startCountDownTime();
                    MLog.d("获取验证码成功");
                } else {
                    String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                    mView.showErrorMsg(msg);
                }
            }
        };
        // Maps the operation code to the matching send endpoint.
        switch (operation) {//注册方式
            case 0x01:
                //手机找回密码
                findPasswordByPhone(consumer);
                break;
            case 0x02:
                //邮箱找回密码
                findPasswordByEmail(consumer);
                break;
            case 0x03:
                //手机注册
                registerByPhone(consumer);
                break;
            case 0x04:
                //邮箱注册
                registerByEmail(consumer);
                break;
            default:
                // Any unrecognised operation, including -1, sends a phone password-recovery code.
                findPasswordByPhone(consumer);
        }
    }

    /**
     * 邮箱注册
     */
    private void registerByEmail(final Consumer<HttpModel<String>> consumer) {
        // Each send method shows loading here and relies on the shared consumer to dismiss it when
        // a response arrives.
        mView.showLoading();
        userService.getRegisterCaptchaByEmail(email)
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> model) throws Exception {
                        // Forwards the response unchanged so the shared handler decides success or
                        // error.
                        consumer.accept(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwableConsumer.accept(throwable);
                    }
                });
    }

    /**
     * 手机注册
     */
    private void registerByPhone(final Consumer<HttpModel<String>> consumer) {
        mView.showLoading();
        // Sends the phone number held in the field; if the extra was missing, the field holds
        // whatever getStringExtra returned.
        userService.getRegisterCaptchaByPhone(phone)
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> model) throws Exception {
                        consumer.accept(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwableConsumer.accept(throwable);
                    }
                });
    }

    /**
     * 邮箱找回密码
     */
    private void findPasswordByEmail(final Consumer<HttpModel<String>> consumer) {
        mView.showLoading();
        // Requests a recovery code for the email address held in the field.
        userService.getForgetPasswordCaptchaByEmail(email)
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> model) throws Exception {
                        consumer.accept(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwableConsumer.accept(throwable);
                    }
                });
    }

    /**
     * 手机找回密码
     */
    private void findPasswordByPhone(final Consumer<HttpModel<String>> consumer) {
        mView.showLoading();
        // Also the fallback request used by tryGetCheckCode for unrecognised operation codes.
        userService.getForgetPasswordCaptchaByPhoneNo(phone)
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> model) throws Exception {
                        consumer.accept(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwableConsumer.accept(throwable);
                    }
                });
    }
}
