/*
 * Drives the pay-password screens against the backend. Each form's own refusals are checked one at
 * a time, in order, before a valid submit reaches the server. Every test first prepares the user
 * and any server state through direct wallet() calls, then taps through the pages, following each
 * new page with next(). Each step changes only the field that moves the form on to its next check.
 * The final assertion reads the result back from the server.
 */
package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.presenter.activity.lift.ChangePayPasswordActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.FindNewPayPasswordActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.SafeSettingActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.SetPayPasswordActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.WalletActivity;

import static org.junit.Assert.*;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.lift.Lift.*;

/** Set, change and reset the pay password, each with its checks. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /** Without a password the safety entry opens the setting page; its checks, then the password is set. */
    @Test
    public void setPayPassword() {
        user("设密");
        Activity wallet = start(WalletActivity.class, null);
        // The balance reading ￥0.00 shows that the wallet's first load has finished before the
        // safety entry is tapped.
        until(() -> "￥0.00".equals(Lift.<TextView>view(wallet, R.id.tv_balance).getText().toString()));
        tap(wallet, R.id.bt_safe_setting);
        Activity a = next(wallet);
        assertTrue(a instanceof SetPayPasswordActivity);
        submitExpecting(a, "请输入密码");
        type(a, R.id.et_password_new, "123");
        // Three digits pass the empty check and fail the six-digit rule; the confirmation field is
        // still empty, so the length check comes before the match check.
        submitExpecting(a, "密码长度必须为6位");
        type(a, R.id.et_password_new, "123456");
        type(a, R.id.et_password_again, "654321");
        submitExpecting(a, "两次输入的密码不一致");
        type(a, R.id.et_password_again, "123456");
        pause();
        tap(a, R.id.bt_submit);
        // Success shows as the setting page finishing, and the balance reply then carries
        // hasPassword as the text "true".
        until(a::isFinishing);
        assertEquals("true", ok(wallet().getBalance()).get("hasPassword"));
    }

    /** With a password, safety settings → change: the form's checks, a wrong old password, then the change. */
    @Test
    public void changePayPassword() {
        user("改密");
        ok(wallet().setPayPassword("111111"));
        Activity wallet = start(WalletActivity.class, null);
        until(() -> "￥0.00".equals(Lift.<TextView>view(wallet, R.id.tv_balance).getText().toString()));
        tap(wallet, R.id.bt_safe_setting);
        Activity safe = next(wallet);
        assertTrue(safe instanceof SafeSettingActivity);
        tap(safe, R.id.bt_change_password);
        Activity a = next(safe);
        assertTrue(a instanceof ChangePayPasswordActivity);
        // The form checks in this order: original empty, new empty, an original of the wrong
        // length (the five-digit "11111" is caught only once a new password is typed), new length,
        // confirmation match, and new equal to original.
        submitExpecting(a, "原密码不能为空");
        type(a, R.id.et_password_original, "11111");
        submitExpecting(a, "新密码不能为空");
        type(a, R.id.et_password_new, "222222");
        submitExpecting(a, "请核对您输入的原密码是否正确");
        type(a, R.id.et_password_original, "333333");
        type(a, R.id.et_password_new, "22222");
        submitExpecting(a, "新密码长度必须为6位");
        type(a, R.id.et_password_new, "333333");
        submitExpecting(a, "两次输入的新密码不一致");
        type(a, R.id.et_password_again, "333333");
        // All three fields now hold 333333, so the same-as-original rule is the only one left to
        // fail.
        submitExpecting(a, "新旧密码不能相同");
        type(a, R.id.et_password_new, "222222");
        type(a, R.id.et_password_again, "222222");
        pause();
        tap(a, R.id.bt_submit);
        // 222222 with original 333333 passes every local rule, but 333333 is not the stored
        // 111111, so the server refuses it.
        until(() -> "支付密码错误".equals(toast()));
        type(a, R.id.et_password_original, "111111");
        pause();
        tap(a, R.id.bt_submit);
        until(a::isFinishing);
        assertEquals("修改密码成功！", toast());
        // Status code 1 confirms that the server now accepts 222222.
        assertEquals(1, wallet().checkPassword("222222").blockingFirst().getStatusCode());
    }

    /** Safety settings → reset: name and ID checks, a mismatch, then the setting page. */
    @Test
    public void resetPayPasswordWithId() {
        user("找回");
        String id = idNo();
        ok(wallet().setPayPassword("111111"));
        ok(wallet().addIdCardInfo("赵六", id));
        Activity safe = start(SafeSettingActivity.class, null);
        tap(safe, R.id.bt_find_password);
        Activity a = next(safe);
        assertTrue(a instanceof FindNewPayPasswordActivity);
        submitExpecting(a, "请输入您的姓名");
        type(a, R.id.et_name, "赵六");
        submitExpecting(a, "请输入身份证号码");
        // The mismatch toast is expected here, so this second idNo() must differ from the id
        // stored above.
        type(a, R.id.et_id_card, idNo());
        pause();
        tap(a, R.id.bt_submit);
        until(() -> "身份信息不匹配".equals(toast()));
        type(a, R.id.et_id_card, id);
        pause();
        tap(a, R.id.bt_submit);
        // After a matching name and ID, the page moves on to setting a new password.
        waitStarted(a);
        assertTrue(next(a) instanceof SetPayPasswordActivity);
    }

    /**
     * Taps submit and reads the toast with no wait in between, so it suits only refusals the
     * screen decides by itself.
     */
    static void submitExpecting(Activity a, String message) {
        pause();
        tap(a, R.id.bt_submit);
        assertEquals(message, toast());
    }
}
