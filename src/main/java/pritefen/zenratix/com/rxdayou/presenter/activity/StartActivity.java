package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoginSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.StartView;

import io.rong.push.notification.PushNotificationMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher. The first start of this version shows the guide pages; then the last user is logged in
 * again silently and taken to ChatManagerActivity, or the login screen opens.
 */
public class StartActivity extends BasePresenterActivity<StartView> {

    private static final String VERSION = String.valueOf(Constants.APP_VERSION);

    private boolean fromPush;

    @Override
    public Class<StartView> getPresenterClass() {
        return StartView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fromPush && PritefenApplication.getInstance().getCurrentUser() != null) {
            // ChatManagerActivity takes the sticky message and opens its conversation.
            toActivity(ChatManagerActivity.class);
            finish();
        } else if (VERSION.equals(SharedPreferencesUtil.pop(this, Constants.APP_VERSION_STRING))) {
            tryLogin();
        } else {
            mView.showFirstBootViews();
        }
    }

    /**
     * The sticky message posted by RongPushReceiver arrives while super.onCreate registers, before
     * the view exists, so it is only noted. It stays sticky for ChatManagerActivity to remove.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPushNotificationClicked(PushNotificationMessage message) {
        fromPush = true;
    }

    @Override
    protected void onClick(View view) {
        if (view.getId() == R.id.bt_start) {
            SharedPreferencesUtil.push(this, Constants.APP_VERSION_STRING, VERSION);
            tryLogin();
        }
    }

    /**
     * Logs in again as the last user with the stored password. After a logout, or with no stored
     * user or password, the login screen opens instead.
     */
    private void tryLogin() {
        User lastUser = new UserDao(this).queryLastUser();
        if (lastUser == null || TextUtils.isEmpty(lastUser.getPassword())
                || "true".equals(SharedPreferencesUtil.pop(this, "logout"))) {
            toLogin();
            return;
        }
        RetrofitHelper.getInstance().getUserService(this)
                .loginByDyuu(String.valueOf(lastUser.getDyuu()), lastUser.getPassword())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        EventBus.getDefault().post(new LoginSuccessEvent(model.getData()));
                        toActivity(ChatManagerActivity.class);
                        finish();
                    } else {
                        toLogin();
                    }
                }, e -> {
                    errorConsumer.accept(e);
                    toLogin();
                });
    }

    private void toLogin() {
        toActivity(LoginActivity.class);
        finish();
    }
}
