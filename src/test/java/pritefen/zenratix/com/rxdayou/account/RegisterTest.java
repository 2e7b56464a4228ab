/*
 * Robolectric tests for sign-up by phone or email and for resetting a forgotten password, walking
 * the screens from login or the choose screen and asserting on each next activity, the toasts and
 * the login form's fields. enterCode is shared by the phone, email and reset paths: it requests a
 * code and then types the captcha the test backend recorded for that account. The refusal tests
 * start intermediate screens directly with extras and check for the refusal toast and, where
 * relevant, that no further activity was started.
 */
package pritefen.zenratix.com.rxdayou.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.RegisterByPhoneActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.RegisterChooseActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ResetPasswordActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WebActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WriteCheckCodeActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.account.Acct.*;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** On the code screen: asks for a code, types the one the backend sent, goes on. */
    private static Activity enterCode(Activity code, String account) {
        // The captcha is read only after the button turns disabled, which the test treats as the
        // sign that the request went out; reading lastCaptcha earlier could return nothing for a
        // new account.
        tap(code, R.id.bt_get_check_code);
        until(() -> !code.findViewById(R.id.bt_get_check_code).isEnabled());
        type(code, R.id.et_check_code, TestApplication.backend.lastCaptcha(account));
        tap(code, R.id.bt_next_step);
        return after(code);
    }

    /** Register by phone from the login screen; the login form then holds the new account. */
    @Test
    public void registerByPhone() {
        Activity login = start(LoginActivity.class, new Intent());
        tap(login, R.id.tv_register);
        Activity byPhone = after(login);
        String phone = Users.newPhone();
        type(byPhone, R.id.et_phone, phone);
        tap(byPhone, R.id.bt_next_step);
        Activity names = enterCode(after(byPhone), phone);
        type(names, R.id.et_nickname, "新人");
        type(names, R.id.et_password, "abc123");
        tap(names, R.id.bt_register);
        Activity success = after(names);
        // The success screen shows the new account's dyuu, which must consist of digits only.
        assertTrue(text(success, R.id.tv_dyuu).matches("\\d+"));
        // LoginActivity is still alive beneath the registration screens, and after registration
        // its form holds the new phone and password.
        assertEquals(phone, text(login, R.id.et_username));
        assertEquals("abc123", text(login, R.id.et_password));
        tap(success, R.id.bt_login);
        // The success screen's login button leads back to LoginActivity; the test then logs in
        // from the login activity it started, whose form was already filled.
        assertEquals(LoginActivity.class.getName(), opened(success));
        tap(login, R.id.bt_login);
        assertEquals(ChatManagerActivity.class.getName(), opened(login));
    }

    /** Register by email, run from RegisterChooseActivity (which nothing in the app opens). */
    @Test
    public void registerByEmail() {
        Activity choose = start(RegisterChooseActivity.class, new Intent());
        tap(choose, R.id.bt_register_by_email);
        Activity byEmail = after(choose);
        String email = newEmail();
        type(byEmail, R.id.et_email, email);
        tap(byEmail, R.id.bt_next);
        Activity names = enterCode(after(byEmail), email);
        type(names, R.id.et_nickname, "邮件客");
        type(names, R.id.et_password, "mail123");
        tap(names, R.id.bt_register);
        Activity success = after(names);
        // The dyuu shown on the success screen must match the one the backend returns for an email
        // login with the new password.
        long dyuu = Long.parseLong(text(success, R.id.tv_dyuu));
        assertEquals(dyuu, RetrofitHelper.getInstance().getUserService(success)
                .loginByEmail(email, "mail123").blockingFirst().getData().getDyuu());
    }

    /** Reset a forgotten password by phone; the login form then logs in with the new one. */
    @Test
    public void resetForgottenPassword() {
        String phone = Users.newPhone();
        // The account is created with an old password so the reset has something to replace.
        Users.register(phone, "old123", "健忘");
        Activity login = start(LoginActivity.class, new Intent());
        tap(login, R.id.tv_forget_password);
        Activity forget = after(login);
        type(forget, R.id.et_phone_or_email, phone);
        tap(forget, R.id.bt_next_step);
        Activity reset = enterCode(after(forget), phone);
        type(reset, R.id.et_password, "new456");
        type(reset, R.id.et_password_again, "new456");
        tap(reset, R.id.bt_complete);
        // Completing the reset returns to LoginActivity with a success toast, and the login form
        // is prefilled with the new password, which then logs in.
        assertEquals(LoginActivity.class.getName(), opened(reset));
        assertEquals(string(R.string.reset_password_success), toast());
        assertEquals("new456", text(login, R.id.et_password));
        tap(login, R.id.bt_login);
        assertEquals(ChatManagerActivity.class.getName(), opened(login));
    }

    /** The terms link on the login screen opens WebActivity on the terms page. */
    @Test
    public void readTheTerms() {
        Activity login = start(LoginActivity.class, new Intent());
        TextView rules = login.findViewById(R.id.tv_rules);
        Spanned text = (Spanned) rules.getText();
        // The terms link is a ClickableSpan inside the TextView's text, so the test calls the
        // first span's onClick with that view; an empty span array would throw.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(rules);
        idle();
        Activity web = after(login);
        assertTrue(web instanceof WebActivity);
        // Both the page text and the WebView's last loaded URL, as recorded by Robolectric's
        // shadow, identify the terms page.
        assertTrue(texts(web.getWindow().getDecorView())
                .contains(string(R.string.login_represents_the_agreed_user_agreement_part2)));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith("Terms_of_Service_en.html"));
    }

    @Test
    public void takenPhoneAndBadCaptchaAreRefused() {
        String phone = Users.newPhone();
        Users.register(phone, "abc123", "老号");
        Activity byPhone = start(RegisterByPhoneActivity.class, new Intent());
        type(byPhone, R.id.et_phone, phone);
        tap(byPhone, R.id.bt_next_step);
        // A phone that is already registered is refused with the _31002 message.
        until(() -> string(R.string._31002).equals(toast()));

        String fresh = Users.newPhone();
        Activity code = start(WriteCheckCodeActivity.class, new Intent()
                .putExtra("phone", fresh).putExtra("register_way", 3));
        tap(code, R.id.bt_get_check_code);
        until(() -> !code.findViewById(R.id.bt_get_check_code).isEnabled());
        // The wrong code is the real captcha plus one, kept to six digits by the modulus and zero
        // padding: "999999" becomes "000000" and "000123" becomes "000124".
        String wrong = String.format("%06d", (Integer.parseInt(TestApplication.backend.lastCaptcha(fresh)) + 1) % 1000000);
        type(code, R.id.et_check_code, wrong);
        tap(code, R.id.bt_next_step);
        until(() -> string(R.string._31005).equals(toast()));
        // A refused code must not start the next screen.
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void differentPasswordsAreRefused() {
        Activity reset = start(ResetPasswordActivity.class, new Intent().putExtra("phone", Users.newPhone())
                .putExtra("register_way", 1).putExtra("check_code", "123456"));
        type(reset, R.id.et_password, "new456");
        type(reset, R.id.et_password_again, "new457");
        tap(reset, R.id.bt_complete);
        // Mismatched entries are refused with the mismatch toast, checked right after the tap
        // without until.
        assertEquals(string(R.string.twice_password_not_equals), toast());
    }
}
