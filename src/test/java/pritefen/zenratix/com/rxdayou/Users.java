package pritefen.zenratix.com.rxdayou;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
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
}
