/*
 * Covers the two wallet screens, withdrawal and its preconditions, the Alipay account editor and
 * the transaction record tabs. Screens are driven by taps, and state is prepared or confirmed with
 * direct wallet() calls. Two activities share the name WalletActivity. The imported one is the
 * outer wallet, opened with the jump extra. The lift package's one, always written fully
 * qualified, shows the balance and holds recharge, withdrawal and records. After earner() the lift
 * wallet's balance reads ￥10.00.
 */
package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.presenter.activity.AlipaySettingActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.EditSingleInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.IdentyAuthActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WalletActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftFingerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.SetPayPasswordActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.WithDrawalsActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.lift.Lift.*;

/** The wallets, balance and earnings, recharge, withdrawal, Alipay account, records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /** The JRMF wallet's stand-in opens nothing. Recharge is "coming soon". */
    @Test
    public void jrmfWalletOpensNothingAndRechargeIsComingSoon() {
        user("钱包");
        Activity w = start(WalletActivity.class, new Intent().putExtra("jump", 1007));
        tap(w, R.id.lay_wallet);
        assertNull(shadowOf(w).getNextStartedActivity());
        tap(w, R.id.lift_wallet);
        Activity lift = next(w);
        tap(lift, R.id.bt_recharge);
        assertEquals("即将开通，敬请期待！", toast());
    }

    /** The lift wallet shows the balance, the lift's own page the earnings; its bt_order opens the wallet. */
    @Test
    public void balanceAndEarnings() {
        earner();
        Activity w = start(WalletActivity.class, new Intent().putExtra("jump", 1007));
        tap(w, R.id.lift_wallet);
        Activity lift = next(w);
        until(() -> "￥10.00".equals(Lift.<TextView>view(lift, R.id.tv_balance).getText().toString()));
        Activity finger = start(LiftFingerActivity.class, new Intent().putExtra("jump", 1007));
        tap(finger, R.id.rb_mine);
        // my_money exists only once the mine tab's view is built, hence the null check before
        // reading it.
        until(() -> finger.findViewById(R.id.my_money) != null
                && "我的收入：10.00元".equals(Lift.<TextView>view(finger, R.id.my_money).getText().toString()));
        tap(finger, R.id.bt_order);
        // bt_order leads to the lift package's WalletActivity, not the imported one.
        assertTrue(next(finger) instanceof pritefen.zenratix.com.rxdayou.presenter.activity.lift.WalletActivity);
    }

    /** With pay password, ID and Alipay account set: amount checks, "all", then the withdrawal. */
    @Test
    public void withdrawChecksAmountThenWithdrawsAll() {
        earner();
        ok(wallet().setPayPassword("123456"));
        ok(wallet().addIdCardInfo("张三", idNo()));
        ok(wallet().setAlipayUsername("zs@example.com"));
        Activity lift = start(pritefen.zenratix.com.rxdayou.presenter.activity.lift.WalletActivity.class, null);
        until(() -> "￥10.00".equals(Lift.<TextView>view(lift, R.id.tv_balance).getText().toString()));
        tap(lift, R.id.bt_withdrawals);
        Activity a = next(lift);
        assertTrue(a instanceof WithDrawalsActivity);
        // An empty amount is refused first, then text that is no number.
        tap(a, R.id.bt_submit);
        assertEquals(string(R.string.with_draw_money_connot_be_empty), toast());
        type(a, R.id.et_money, "十元");
        pause();
        tap(a, R.id.bt_submit);
        assertEquals(string(R.string.money_input_is_error), toast());
        tap(a, R.id.bt_all_in);
        pause();
        tap(a, R.id.bt_submit);
        until(a::isFinishing);
        // The balance falling from ￥10.00 to ￥0.00 shows that bt_all_in entered the whole amount;
        // the lift wallet still open beneath must refresh to show it.
        until(() -> "￥0.00".equals(Lift.<TextView>view(lift, R.id.tv_balance).getText().toString()));
    }

    /** No pay password → set one; then no ID → ID page; then no Alipay account → its page. */
    @Test
    public void withdrawNeedsPasswordIdAndAlipay() {
        user("未设");
        Activity lift = start(pritefen.zenratix.com.rxdayou.presenter.activity.lift.WalletActivity.class, null);
        until(() -> "￥0.00".equals(Lift.<TextView>view(lift, R.id.tv_balance).getText().toString()));
        tap(lift, R.id.bt_withdrawals);
        // Without a pay password the withdrawal tap is refused and the set-password page opens.
        assertEquals("请先设置支付密码再进行提现", toast());
        assertTrue(next(lift) instanceof SetPayPasswordActivity);
        ok(wallet().setPayPassword("123456"));
        // One intent with a balance of "0" opens the withdrawal page directly for both later
        // checks, which act as the page starts, with no submit.
        Intent withdraw = new Intent().putExtra("balance", "0");
        Activity noId = start(WithDrawalsActivity.class, withdraw);
        waitStarted(noId);
        // With a password but no ID, the page sends the user on to identity checking.
        assertTrue(next(noId) instanceof IdentyAuthActivity);
        ok(wallet().addIdCardInfo("李四", idNo()));
        Activity noAlipay = start(WithDrawalsActivity.class, withdraw);
        waitStarted(noAlipay);
        // With an ID as well, the missing Alipay account is the remaining refusal.
        assertEquals("请先设置您的支付宝账号后再提现", toast());
        assertTrue(next(noAlipay) instanceof AlipaySettingActivity);
    }

    /** Add the Alipay account, then change it; a too long entry is refused. */
    @Test
    public void setThenChangeAlipayAccount() {
        user("支付宝");
        Activity a = start(AlipaySettingActivity.class, null);
        // The unset label shows that the first load has finished.
        until(() -> "未设置".equals(Lift.<TextView>view(a, R.id.tv_alipay_username).getText().toString()));
        editAlipay(a, "first@example.com");
        pause();
        editAlipay(a, "second@example.com");
        // The server holds the second account, so the change replaced the first.
        assertEquals("second@example.com", ok(wallet().queryAlipayUsername()).get("alipay"));
        pause();
        tap(a, R.id.bt_alipay_username);
        Activity edit = next(a);
        // 51 'a' characters, one over the limit of 50 that the message cites.
        type(edit, R.id.et_content, new String(new char[51]).replace('\0', 'a'));
        tap(edit, R.id.tv_title_right);
        assertEquals(string(R.string.this_content_length_limit_part1) + 50 + string(R.string.this_content_length_limit_part2), toast());
    }

    /** All, income and cost records after an earned order and a withdrawal. */
    @Test
    public void transactionRecordsAllIncomeCost() {
        earner();
        ok(wallet().addIdCardInfo("王五", idNo()));
        ok(wallet().setAlipayUsername("ww@example.com"));
        // withdraw(400) shows as -4.00, so the amount is in cents.
        ok(wallet().withdraw(400));
        Activity w = start(WalletActivity.class, new Intent().putExtra("jump", 1007));
        tap(w, R.id.lift_wallet);
        Activity lift = next(w);
        tap(lift, R.id.bt_transaction_record);
        Activity a = next(lift);
        android.view.ViewGroup pager = a.findViewById(R.id.view_pager);
        // Pages 0, 1 and 2 are all records, income and cost; the wait holds until three pages
        // exist and the cost page shows the withdrawal.
        until(() -> pager.getChildCount() == 3 && texts(pager.getChildAt(2)).contains("-4.00"));
        // The cost page holds only the withdrawal, the income page only the earning, and the all
        // page both.
        assertFalse(texts(pager.getChildAt(2)).contains("+10.00"));
        assertTrue(texts(pager.getChildAt(0)).contains("+10.00") && texts(pager.getChildAt(0)).contains("已完成提现"));
        assertTrue(texts(pager.getChildAt(1)).contains("已完成交易") && !texts(pager.getChildAt(1)).contains("-4.00"));
    }

    /**
     * Opens the single-field editor from the Alipay row, saves the account and waits until the
     * row's label shows it.
     */
    static void editAlipay(Activity a, String account) {
        tap(a, R.id.bt_alipay_username);
        Activity edit = next(a);
        assertTrue(edit instanceof EditSingleInfoActivity);
        type(edit, R.id.et_content, account);
        tap(edit, R.id.tv_title_right);
        until(() -> account.equals(Lift.<TextView>view(a, R.id.tv_alipay_username).getText().toString()));
    }
}
