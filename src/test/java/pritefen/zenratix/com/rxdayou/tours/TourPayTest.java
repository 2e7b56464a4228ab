package pritefen.zenratix.com.rxdayou.tours;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourPayWayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tours.Screen.*;
import static pritefen.zenratix.com.rxdayou.tours.TourOrderTest.tours;

@RunWith(RobolectricTestRunner.class)
public class TourPayTest {
    /** A new plan on the pay screen, as the order detail opens it. */
    static Activity payScreen() {
        return start(TourPayWayActivity.class, new Intent().putExtra("aa", TourOrderTest.plan("primary", Users.newPhone())));
    }

    static String status() {
        return tours().allPlan().blockingFirst().getData().get(0).getStatus();
    }

    /** Alipay: the stand-in never answers 9000, so the app says the payment failed and the plan stays unpaid. */
    @Test
    public void alipayUnpaidSaysFailed() {
        Users.signInNew("阿付");
        Activity pay = payScreen();
        assertEquals("400.0元", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
        tap(pay, R.id.lay_zhifubao);
        snackAction(pay);
        until(() -> "支付失败".equals(toast()));
        assertEquals("created", status());
    }

    /** WeChat: the prepay reply is handed to the WeChat SDK, which finds no WeChat; the plan stays unpaid. */
    @Test
    public void wechatNotInstalledLeavesPlanUnpaid() {
        Users.signInNew("阿微");
        Activity pay = payScreen();
        tap(pay, R.id.lay_wechat);
        snackAction(pay);
        until(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertEquals("created", status());
    }

    /** Unticking the terms blocks paying. */
    @Test
    public void untickedTermsBlockPaying() {
        Users.signInNew("阿条");
        Activity pay = payScreen();
        tap(pay, R.id.image_readme);
        tap(pay, R.id.lay_zhifubao);
        assertEquals("请阅读搭友旅行定制条款", toast());
    }

    /** Reading the terms (tapping their text) leaves them ticked, so paying goes on. */
    @Test
    public void readingTermsKeepsThemTicked() {
        Users.signInNew("阿读");
        Activity pay = payScreen();
        tap(pay, R.id.tv_read_me);
        tap(pay, R.id.lay_zhifubao);
        assertNotEquals("请阅读搭友旅行定制条款", toast());
        assertEquals("您选择了：支付宝支付", snackText(pay));
    }
}
