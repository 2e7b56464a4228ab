/*
 * Collects a nickname and password after an earlier step has supplied a check code and a phone
 * number or email, checks both locally, then registers through UserService by phone or by email.
 * The contact details and code arrive as intent extras in onCreate and are saved and restored
 * under the same keys, so a recreated screen registers with the same values. A reply with status
 * code 1 posts a RegisterSuccessEvent and opens RegisterSuccessActivity with the new dyuu; any
 * other reply shows the message mapped from its code.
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
import pritefen.zenratix.com.rxdayou.entity.event.RegisterSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SetNickNameAndPasswordView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置昵称和密码页面
 */

public class SetNickNameAndPasswordActivity extends BasePresenterActivity<SetNickNameAndPasswordView> {

    private UserService userService;
    private String email;
    private String phone;
    private String checkCode;
    /**
     * Read from the "register_way" extra, or -1 when the extra is absent. tryRegister treats 3 as
     * phone registration and every other value, -1 included, as email registration.
     */
    private int operation;

    @Override
    public Class<SetNickNameAndPasswordView> getPresenterClass() {
        return SetNickNameAndPasswordView.class;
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The values are stored under the intent's own extra keys, so onRestoreInstanceState reads
        // them back the same way after the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putString("phone", phone);
        outState.putString("email", email);
        outState.putInt("register_way", operation);
        outState.putString("check_code", checkCode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate when the activity is recreated, so these saved values replace
        // whatever onCreate read from the intent.
        super.onRestoreInstanceState(savedInstanceState);
        email = savedInstanceState.getString("email");
        phone = savedInstanceState.getString("phone");
        operation = savedInstanceState.getInt("register_way", -1);
        checkCode = savedInstanceState.getString("check_code");
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_register) {
            tryRegister();
        }
    }

    /**
     * Both checks run before showLoading, so rejected input returns with only an error message and
     * leaves no loading indicator to dismiss.
     */
    private void tryRegister() {
        final String nickname = mView.getNicknameText();
        final String password = mView.getPasswordText();

        // 验证nickname和password
        if (!RegUtil.isNickname(nickname)) {
            mView.showErrorMsg(getString(R.string.notice_nickname_length_limit));
            return;
        }
        if (!RegUtil.isUsefulPassword(password)) {
            mView.showErrorMsg(getString(R.string.notice_password_error));
            return;
        }

        // One consumer serves both register paths. It dismisses the loading indicator first, so
        // the indicator closes on success and on a refusal from the server alike. Status code 1
        // means success; any other reply is shown through the string that ResourceUtils maps from
        // its code.
        Consumer<HttpModel<HashMap<String, String>>> consumer =
                model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        goNextPage(model.getData(), password);
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                };

        mView.showLoading();
        // A value of 3 sends the phone and code to registerByPhone; 1, -1 or any other value sends
        // the email and code to registerByEmail.
        if (operation == 3) {
            registerByPhone(nickname, password, consumer);
        } else {
            registerByEmail(nickname, password, consumer);
        }
    }

    /**
     * 请求使用邮箱地址注册
     *
     * @param nickname 用户昵称
     * @param password 用户密码
     * @param consumer 回调函数
     */
    private void registerByEmail(String nickname, String password,
                                 Consumer<HttpModel<HashMap<String, String>>> consumer) {
        // Replies go to the shared consumer. A failed request goes instead to the base class's
        // throwableConsumer and never reaches that consumer.
        userService.registerByEmail(email, password, checkCode, nickname)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> consumer.accept(model),
                        e -> throwableConsumer.accept(e));
    }

    /**
     * 请求使用手机号码注册
     *
     * @param nickname 用户昵称
     * @param password 用户密码
     * @param consumer 回调函数
     */
    private void registerByPhone(String nickname, String password,
                                 Consumer<HttpModel<HashMap<String, String>>> consumer) {
        userService.registerByPhone(phone, password, checkCode, nickname)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> consumer.accept(model),
                        e -> throwableConsumer.accept(e));
    }

    /**
     * 注册成功后跳转到下一个界面
     */
    private void goNextPage(HashMap<String, String> data, String password) {
        // The new account id comes back as a decimal string under "dyuu". Long.parseLong throws if
        // that key is missing or is not a number. The event carries the typed password to its
        // subscribers, along with the phone and email.
        String dyuuStr = data.get("dyuu");
        long dyuu = Long.parseLong(dyuuStr);
        EventBus.getDefault().post(new RegisterSuccessEvent(dyuu, phone, email, password));
        Bundle bundle = new Bundle();
        bundle.putLong("dyuu", dyuu);
        toActivity(RegisterSuccessActivity.class, bundle);
    }

}
