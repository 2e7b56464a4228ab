/*
 * Runs a first launch from start to finish. An account is registered through the app's own
 * services. The launcher intent then opens StartActivity, whose start button leads to
 * LoginActivity. Typing that phone and password and tapping login must open ChatManagerActivity
 * and connect the IM as the account's dyuu number.
 */
package pritefen.zenratix.com.rxdayou;

import android.app.Activity;
import android.content.Intent;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pritefen.zenratix.com.rxdayou.Run.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher's first boot, the guide's start button, and a registered user's login. */
    @Test
    public void firstBootThenLoginOpensChatManagerWithImConnected() {
        String phone = Users.newPhone();
        long dyuu = Users.register(phone, "abc123", "小明");

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = start(pritefen.zenratix.com.rxdayou.presenter.activity.StartActivity.class, launcher);
        tap(start, R.id.bt_start);
        Activity login = next(start);
        assertTrue(login instanceof LoginActivity);

        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "abc123");
        tap(login, R.id.bt_login);
        // Login answers over the network, so the test polls until an activity is queued; peek
        // leaves the intent for next to consume.
        until(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Activity main = next(login);
        assertTrue(main instanceof ChatManagerActivity);
        // The IM connects after the screen opens, so the current user id is awaited before it is
        // asserted.
        until(() -> String.valueOf(dyuu).equals(RongIM.getInstance().getCurrentUserId()));
        assertEquals(String.valueOf(dyuu), RongIM.getInstance().getCurrentUserId());
    }
}
