/*
 * Robolectric tests for the start screen and login: the guide pages and later auto-login, opening
 * a conversation from a clicked push, logging in by email or dyuu number, refusals, and the
 * session data stored after a successful login. Each test creates its accounts through Users or
 * the Acct helpers, drives StartActivity, LoginActivity or the push receiver, and checks which
 * activity was opened next along with the values left in SharedPreferencesUtil, UserDao and the IM
 * client.
 */
package pritefen.zenratix.com.rxdayou.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StartActivity;
import pritefen.zenratix.com.rxdayou.receiver.RongPushReceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.account.Acct.*;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /** The guide's pages once, then a returning user is logged in again without the form. */
    @Test
    public void returningUserSkipsGuideAndLoginForm() {
        Users.signInNew("老用户");
        Activity first = start(StartActivity.class, launcher());
        ViewPager pager = first.findViewById(R.id.view_pager);
        // The guide has three pages; the start button is checked only after moving to the last
        // one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.bt_start).getVisibility());
        tap(first, R.id.bt_start);
        assertEquals(ChatManagerActivity.class.getName(), opened(first));

        // A second launch with the same signed-in account hides the pager and opens the main
        // screen without the guide or the login form.
        Activity second = start(StartActivity.class, launcher());
        assertEquals(View.GONE, second.findViewById(R.id.view_pager).getVisibility());
        assertEquals(ChatManagerActivity.class.getName(), opened(second));
    }

    /** A clicked push opens the start screen, the main screen, then that conversation. */
    @Test
    public void pushClickOpensItsConversation() {
        // The sender is only registered; the recipient signs in afterwards, so the session belongs
        // to the recipient.
        long friend = Users.register(Users.newPhone(), "abc123", "发信人");
        Users.signInNew("收信人");
        Intent click = new Intent("io.rong.push.CLICKED").putExtra("targetId", String.valueOf(friend))
                .putExtra("conversationType", 1);
        // The receiver is invoked directly, and the activity it started is read from the
        // application's shadow and then run through StartActivity.
        new RongPushReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
        Intent startIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity start = start(StartActivity.class, startIntent);
        Activity main = after(start);
        assertTrue(main instanceof ChatManagerActivity);
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The conversation intent is resolved through the package manager, and its data must name
        // a private conversation with the sender as targetId.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        assertEquals("/conversation/private", chat.getData().getPath());
        assertEquals(String.valueOf(friend), chat.getData().getQueryParameter("targetId"));
    }

    /**
     * Log in by email; next time the form holds the dyuu number and password, which log in;
     * typing the email again fills its password (onQuery).
     */
    @Test
    public void logInByEmailThenByDyuuNumber() {
        String email = newEmail();
        long dyuu = registerByEmail(email, "pass123", "邮箱用户");
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_username, email);
        type(login, R.id.et_password, "pass123");
        tap(login, R.id.bt_login);
        assertEquals(ChatManagerActivity.class.getName(), opened(login));

        // A new login screen is prefilled with the dyuu number and password of the last login
        // rather than the email that was typed.
        Activity again = start(LoginActivity.class, new Intent());
        until(() -> "pass123".equals(text(again, R.id.et_password)));
        assertEquals(String.valueOf(dyuu), text(again, R.id.et_username));
        // Clearing the password and typing the email again must refill the password for that
        // account.
        type(again, R.id.et_password, "");
        type(again, R.id.et_username, email);
        until(() -> "pass123".equals(text(again, R.id.et_password)));
        // The username is switched back to the dyuu number so the final login is made with it.
        type(again, R.id.et_username, String.valueOf(dyuu));
        tap(again, R.id.bt_login);
        assertEquals(ChatManagerActivity.class.getName(), opened(again));
    }

    @Test
    public void wrongPasswordAndMalformedAccountAreRefused() {
        String phone = Users.newPhone();
        Users.register(phone, "abc123", "小红");
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "abc999");
        tap(login, R.id.bt_login);
        // A wrong password is refused by the server with the _31004 message, which arrives later
        // and so is awaited with until.
        until(() -> string(R.string._31004).equals(toast()));
        // A username of "12ab" is refused with write_right_phone_or_email_or_dyuu, checked
        // straight after the tap, and no activity is started.
        type(login, R.id.et_username, "12ab");
        pause();
        tap(login, R.id.bt_login);
        assertEquals(string(R.string.write_right_phone_or_email_or_dyuu), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** After a login the user, lastLogin and the IM token are stored and the IM is connected. */
    @Test
    public void loginSetsUpTheSession() {
        String phone = Users.newPhone();
        long dyuu = Users.register(phone, "abc123", "小刚");
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "abc123");
        tap(login, R.id.bt_login);
        // Both the IM connection and the stored token arrive after the login reply, so each is
        // awaited before the other values are read.
        until(() -> String.valueOf(dyuu).equals(RongIM.getInstance().getCurrentUserId()));
        until(() -> SharedPreferencesUtil.pop(login, "token_" + dyuu) != null);
        assertEquals(String.valueOf(dyuu), SharedPreferencesUtil.pop(login, "lastLogin"));
        // A successful login stores lastLogin as the dyuu and sets the logout flag to "false".
        assertEquals("false", SharedPreferencesUtil.pop(login, "logout"));
        User saved = new UserDao(login).queryLastUser();
        assertEquals(phone, saved.getPhoneNo());
        assertEquals("abc123", saved.getPassword());
        // The stored IM token must begin with the dyuu followed by a colon.
        assertTrue(SharedPreferencesUtil.pop(login, "token_" + dyuu).startsWith(dyuu + ":"));
    }
}
