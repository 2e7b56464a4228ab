package pritefen.zenratix.com.rxdayou;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

import io.rong.imkit.RongIM;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoginSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;

/** Accounts on the backend stand-in, made through the app's own UserService as a person's phone would. */
public final class Users {
    private static final AtomicLong next = new AtomicLong(System.nanoTime() % 100000000L);

    private Users() {
    }

    public static String newPhone() {
        return "139" + String.format("%08d", next.incrementAndGet() % 100000000L);
    }

    /** Registers a phone account and returns its dyuu number. */
    public static long register(String phone, String password, String nickname) {
        UserService users = RetrofitHelper.getInstance().getUserService(RuntimeEnvironment.getApplication());
        users.getRegisterCaptchaByPhone(phone).blockingFirst();
        String captcha = TestApplication.backend.lastCaptcha(phone);
        HttpModel<HashMap<String, String>> model = users.registerByPhone(phone, password, captcha, nickname).blockingFirst();
        if (model.getStatusCode() != 1) throw new AssertionError("register: " + model.getCode());
        return Long.parseLong(model.getData().get("dyuu"));
    }

    /**
     * Logs in by phone as LoginActivity does on success (the app's session set-up then runs on the
     * LoginSuccessEvent) and waits until the IM is connected.
     */
    public static User signIn(String phone, String password) {
        UserService users = RetrofitHelper.getInstance().getUserService(RuntimeEnvironment.getApplication());
        HttpModel<User> model = users.loginByPhone(phone, password).blockingFirst();
        if (model.getStatusCode() != 1) throw new AssertionError("login: " + model.getCode());
        User user = model.getData();
        user.setPhoneNo(phone);
        user.setPassword(password);
        user.setLastLoginTime(new Date());
        EventBus.getDefault().post(new LoginSuccessEvent(user));
        String id = String.valueOf(user.getDyuu());
        Run.until(() -> id.equals(RongIM.getInstance().getCurrentUserId())
                && PritefenApplication.getInstance().getCurrentUser() != null);
        return user;
    }

    /** A new phone account, signed in. */
    public static User signInNew(String nickname) {
        String phone = newPhone();
        register(phone, "abc123", nickname);
        return signIn(phone, "abc123");
    }
}
