package pritefen.zenratix.com.rxdayou.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;


import pritefen.zenratix.com.rxdayou.Run;
import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the account tests. */
final class Acct {
    private Acct() {
    }

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Waits until the activity starts another one, then builds that one. */
    static Activity after(Activity a) {
        Run.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Run.next(a);
    }

    /** The class name of the activity that a started last (waiting for it). */
    static String opened(Activity a) {
        Run.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String newEmail() {
        return "u" + System.nanoTime() + "@mail.example.com";
    }

    /** Registers an email account through the app's UserService; returns its dyuu number. */
    static long registerByEmail(String email, String password, String nickname) {
        UserService users = RetrofitHelper.getInstance().getUserService(RuntimeEnvironment.getApplication());
        users.getRegisterCaptchaByEmail(email).blockingFirst();
        HttpModel<HashMap<String, String>> m = users.registerByEmail(email, password,
                TestApplication.backend.lastCaptcha(email), nickname).blockingFirst();
        return Long.parseLong(m.getData().get("dyuu"));
    }

    /** Waits longer than the views' 500 ms click throttle. */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
