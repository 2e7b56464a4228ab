/*
 * Runs the login screen: on creation it fills the username and password fields from the locally
 * stored last login user, and typing a known account fills in its saved password. A login attempt
 * validates the input, picks the phone, email or dyuu login call and sends every server reply
 * through one shared listener. Reset-password and register events from other screens refill the
 * form, and a reset also updates the stored password. The screen style switches by hour of day on
 * each resume, and a successful login either opens the chat screen or returns a result to the
 * caller.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoginSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RegisterSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ResetPasswordSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.LoginView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.functions.Consumer;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalTime;

public class LoginActivity extends BasePresenterActivity<LoginView> {
    /**
     * Remote login calls; created in onCreate, so every click or event handler relies on onCreate
     * having run first.
     */
    private UserService mUserService;
    /**
     * Local user store used to prefill credentials and to persist a new password after a reset.
     */
    private UserDao mUserDao;

    @Override
    public Class<LoginView> getPresenterClass() {
        return LoginView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserDao = new UserDao(this);
        mUserService = RetrofitHelper.getInstance().getUserService(this);
        // The filter drops a lookup that found no user, so the fields stay untouched when nothing
        // has been saved yet; subscription is tied to the lifecycle through
        // applyIOSchedulersAndLifecycle.
        mUserDao.queryLastLoginUser()
                .filter((optional) -> optional.get() != null)
                .map((optional) -> optional.get())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((user) -> {
                    // The dyuu is shown as the username, so a stored user always prefills with
                    // that account form rather than phone or email.
                    String username = String.valueOf(user.getDyuu());
                    String password = user.getPassword();
                    mView.setUsernameText(username);
                    mView.setPasswordText(password);
                }, (throwable) -> throwable.printStackTrace());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalTime time = new LocalTime();
        int hourOfDay = time.getHourOfDay();
        // Both ends are inclusive, so hours 8 through 19 (08:00 to 19:59) pass false and any other
        // hour, e.g. 20:15 giving 20, passes true.
        if (hourOfDay >= 8 && hourOfDay <= 19) {
            mView.changeStyle(false);
        } else {
            mView.changeStyle(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the go2chat extra read in tryLogin reflects the latest
        // launch, not the first one.
        setIntent(intent);
    }

    @Override
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                tryLogin();
                break;
            case R.id.tv_rules:
                toRulesActivity();
                break;
            case R.id.tv_register:
                toActivity(RegisterByPhoneActivity.class);
                break;
            case R.id.tv_forget_password:
                toActivity(ForgetPasswordActivity.class);
                break;
            default:
                // Any other clicked id is only logged with the name of the view's context class.
                MLog.e("未捕获的点击事件" + view.getContext().getClass().getSimpleName());
        }
    }

    private void toRulesActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.login_represents_the_agreed_user_agreement_part2));
        // The terms page language follows the application's lunar setting flag.
        if (PritefenApplication.getInstance().isLunarSetting())
            bundle.putString("url", "http://203.0.113.10/terms/1.Chatapp_Terms_of_Service_cn.html");
        else
            bundle.putString("url", "http://203.0.113.10/terms/1.Chatapp_Terms_of_Service_en.html");
        toActivity(WebActivity.class, bundle);
    }

    @Override
    protected void onQuery(View v, String query) {
        // Only the username field triggers a lookup; queries from other views are ignored.
        if (v.getId() == R.id.et_username) {
            mUserDao.queryByUsername(query)
                    .filter((optional) -> optional.get() != null)
                    .map((optional) -> optional.get())
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe((user) -> {
                        String dyuu = String.valueOf(user.getDyuu());
                        String phone = user.getPhoneNo();
                        String email = user.getEmail();
                        String password = user.getPassword();
                        String currentUsername = mView.getUsernameText();
                        // The lookup runs asynchronously, so the current text is checked again:
                        // the password is filled only if the field still equals the found user's
                        // dyuu, phone or email, not when the user typed on meanwhile.
                        if (currentUsername != null && (currentUsername.equals(dyuu) ||
                                currentUsername.equals(phone) || currentUsername.equals(email))) {
                            mView.setPasswordText(password);
                        }
                    }, (throwable) -> throwable.printStackTrace());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPaswordSuccess(ResetPasswordSuccessEvent event) {
        String username;
        // The event carries the account that was reset; a missing email means the reset went by
        // phone.
        if (event.getEmail() == null) {
            //没有邮箱,则是电话找回密码
            username = event.getPhone();
        } else {
            username = event.getEmail();
        }
        mView.setUsernameText(username);
        mView.setPasswordText(event.getNewPassword());
        //本地保存新的密码
        mUserDao.queryByUsername(username)
                .filter((optional) -> optional.get() != null)
                .map((optional -> optional.get()))
                .flatMap((user) -> {
                    user.setPassword(event.getNewPassword());
                    return mUserDao.saveUser(user);
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((success) -> {
                }, (throwable) -> throwable.printStackTrace());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSuccess(RegisterSuccessEvent event) {
        String username;
        // Same username choice as after a reset: email when present, otherwise phone.
        if (event.getEmail() == null) {
            username = event.getPhone();
        } else {
            username = event.getEmail();
        }
        mView.setUsernameText(username);
        mView.setPasswordText(event.getPassword());
    }

    private void tryLogin() {
        //尝试登录
        String inputUserName = mView.getUsernameText();
        String inputPassword = mView.getPasswordText();
        // Input may match more than one pattern; the dispatch below prefers dyuu, then email, then
        // phone.
        boolean isPhone = RegUtil.isPhone(inputUserName);
        boolean isEmail = RegUtil.isEmail(inputUserName);
        boolean isPritefenAccount = RegUtil.isDyuu(inputUserName);
        //判断输入是否正确
        if (!isPhone && !isEmail && !isPritefenAccount) {
            mView.showErrorMsg(getString(R.string.write_right_phone_or_email_or_dyuu));
            return;
        }
        boolean isUsefulPassword = RegUtil.isUsefulPassword(inputPassword);
        if (!isUsefulPassword) {
            mView.showErrorMsg(getString(R.string.notice_password_error));
            return;
        }
        //密码格式正确,尝试登录
        Consumer<HttpModel<User>> onLoginListener = (model -> {
            //1.补全登录用户数据
            if (model.getStatusCode() == 1) {
                User currentUser = model.getData();
                // The identifier the user typed is copied onto the returned user when it was a
                // phone or email, along with the password and the current time, before the user is
                // published.
                if (isPhone)
                    currentUser.setPhoneNo(inputUserName);
                else if (isEmail)
                    currentUser.setEmail(inputUserName);
                currentUser.setPassword(inputPassword);
                currentUser.setLastLoginTime(new Date());
                //2.登录成功,发送登录成功事件
                EventBus.getDefault().post(new LoginSuccessEvent(currentUser));
                //3.JPUSH设置当前账户
                JPushInterface.setAlias(getApplicationContext(), String.valueOf(currentUser.getDyuu()), (i, s, set) -> MLog.d("别名" + s + "设置成功"));
                MLog.d("用户" + currentUser.getDyuu() + "登录成功");
                //4.前往聊天管理界面,或返回调用方
                boolean fromOtherAPP = getIntent().getBooleanExtra("go2chat", false);
                if (!fromOtherAPP)
                    toActivity(ChatManagerActivity.class);
                else setResult(1);
                finish();
            } else {
                String errorString = ResourceUtils.getString(this, model.getCode());
                mView.showErrorMsg(errorString);
            }
            mView.dismissLoading();
        });
        if (isPritefenAccount)
            loginByDyuu(inputUserName, inputPassword, onLoginListener);
        else if (isEmail)
            loginByEmail(inputUserName, inputPassword, onLoginListener);
        else
            loginByPhone(inputUserName, inputPassword, onLoginListener);
    }

    private void loginByPhone(String phoneNo, String password, Consumer<HttpModel<User>> onLoginListener) {
        // Loading is shown before the request and dismissed by the shared listener once a reply
        // comes back.
        mView.showLoading();
        mUserService.loginByPhone(phoneNo, password)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((model) -> {
                    onLoginListener.accept(model);
                }, (throwable) -> throwableConsumer.accept(throwable));
    }

    private void loginByEmail(String email, String password, Consumer<HttpModel<User>> onLoginListener) {
        // Same flow as loginByPhone, only the service call differs.
        mView.showLoading();
        mUserService.loginByEmail(email, password)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((model) -> {
                    onLoginListener.accept(model);
                }, (throwable) -> throwableConsumer.accept(throwable));

    }

    private void loginByDyuu(String dyuu, String password, Consumer<HttpModel<User>> onLoginListener) {
        // Same flow as loginByPhone, using the dyuu account number as the identifier.
        mView.showLoading();
        mUserService.loginByDyuu(dyuu, password)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((model) -> {
                    onLoginListener.accept(model);
                }, (throwable -> throwableConsumer.accept(throwable)));
    }
}
