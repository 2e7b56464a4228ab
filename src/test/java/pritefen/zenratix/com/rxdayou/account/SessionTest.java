/*
 * Robolectric tests for how a session ends: being kicked offline, then relogging or exiting, and
 * logging out. kickedOffline reaches the RongIM instance's private connection listener by
 * reflection, reports KICKED_OFFLINE_BY_OTHER_CLIENT to it, checks that the current user id is
 * cleared and returns the dialog held by LogoutDialogFragment. The tests then press relogin or
 * exit on that dialog and check where the app goes. The stale-password test changes the password
 * on the backend first, so the relogin that uses the stored password must fail.
 */
package pritefen.zenratix.com.rxdayou.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StartActivity;

import static org.junit.Assert.*;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.account.Acct.*;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** The IM stand-in reports that this account signed in elsewhere; returns the logout dialog. */
    private static Dialog kickedOffline(FragmentActivity top) throws Exception {
        // The listener the app registered is read from the RongIM instance so the test can call
        // onChanged as the client would.
        Field f = RongIM.class.getDeclaredField("connectionStatusListener");
        f.setAccessible(true);
        ((RongIMClient.ConnectionStatusListener) f.get(RongIM.getInstance()))
                .onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        idle();
        // Asserting the cleared user id here means every caller starts from a disconnected client
        // before using the dialog.
        assertNull(RongIM.getInstance().getCurrentUserId());
        // If the logout dialog fragment was not shown, the chained getDialog() call throws a
        // NullPointerException.
        return ((DialogFragment) top.getSupportFragmentManager().findFragmentByTag("LogoutDialogFragment")).getDialog();
    }

    /** Kicked offline, the dialog's relogin signs in again with the stored password. */
    @Test
    public void kickedOfflineThenRelogin() throws Exception {
        User me = Users.signInNew("被踢");
        ChatManagerActivity main = start(ChatManagerActivity.class, new Intent());
        Dialog dialog = kickedOffline(main);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_relogin).performClick();
        // Relogin counts as done once the IM client reports this account's dyuu as its user again;
        // only then is the dialog expected to be closed.
        until(() -> String.valueOf(me.getDyuu()).equals(RongIM.getInstance().getCurrentUserId()));
        assertFalse(dialog.isShowing());
    }

    /** The dialog's exit goes to the login screen and closes the others. */
    @Test
    public void kickedOfflineThenExit() throws Exception {
        Users.signInNew("离开");
        ChatManagerActivity main = start(ChatManagerActivity.class, new Intent());
        kickedOffline(main).findViewById(R.id.bt_exit).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), opened(main));
        // Exit opens LoginActivity and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    /** When the password changed elsewhere, relogin fails to the login screen with its notice. */
    @Test
    public void reloginWithAStalePasswordFails() throws Exception {
        User me = Users.signInNew("换密码");
        UserService users = RetrofitHelper.getInstance().getUserService(TestApplication.getInstance());
        // A forget-password captcha must be requested first so that lastCaptcha has a value for
        // the reset call on the next line.
        users.getForgetPasswordCaptchaByPhoneNo(me.getPhoneNo()).blockingFirst();
        users.resetPasswordByPhone(me.getPhoneNo(), "other99", TestApplication.backend.lastCaptcha(me.getPhoneNo())).blockingFirst();
        ChatManagerActivity main = start(ChatManagerActivity.class, new Intent());
        kickedOffline(main).findViewById(R.id.bt_relogin).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
        // The relogin still uses the old stored password, so it must end at LoginActivity with the
        // try_to_relogin_fail toast.
        assertEquals(string(R.string.try_to_relogin_fail), toast());
    }

    /** Log out on one's own profile; the next launch shows the login screen. */
    @Test
    public void logOut() {
        User me = Users.signInNew("再见");
        Activity profile = start(ChatFriendInfoActivity.class, new Intent().putExtra("user", me));
        tap(profile, R.id.bt_logout);
        assertEquals(LoginActivity.class.getName(), opened(profile));
        assertTrue(profile.isFinishing());
        assertNull(RongIM.getInstance().getCurrentUserId());
        // After logout the stored logout flag is "true", the IM user id is cleared and a token
        // request no longer returns status code 1.
        assertEquals("true", SharedPreferencesUtil.pop(profile, "logout"));
        assertNotEquals(1, RetrofitHelper.getInstance().getUserService(profile).getRcToken().blockingFirst().getStatusCode());
        // A relaunch from the launcher intent must lead to LoginActivity from the start button.
        Activity start = start(StartActivity.class, launcher());
        tap(start, R.id.bt_start);
        assertEquals(LoginActivity.class.getName(), opened(start));
    }
}
