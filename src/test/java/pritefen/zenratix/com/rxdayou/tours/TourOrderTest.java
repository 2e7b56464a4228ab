/*
 * Drives the tour screens end to end under Robolectric against the test backend. Each test signs
 * in a fresh user, seeds plans or diaries through the app's own TourService, then walks from
 * activity to activity with the shared tap, next and until helpers. It checks both what the
 * screens show and what the backend then holds. The static helpers here (tours, plan,
 * fromTourMine, firstRow and the flows built on them) are also called from DiaryWriteTest and
 * TourPayTest, so changing their steps or seeded values changes those tests too.
 */
package pritefen.zenratix.com.rxdayou.tours;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weigan.loopview.LoopView;
import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.TourOrder;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.activity.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tours.Screen.*;

@RunWith(RobolectricTestRunner.class)
public class TourOrderTest {

    /**
     * Uses the same RetrofitHelper-built service the screens use, so seeding and checks go through
     * the same client.
     */
    static TourService tours() {
        return RetrofitHelper.getInstance().getTourService(RuntimeEnvironment.getApplication());
    }

    /** A plan as the custom-tour screens create it (tested through them below), for the signed-in user. */
    static TourOrder plan(String level, String phone) {
        // Dates go as Unix seconds in strings. The end is exactly one day later, e.g. start
        // 1700000000 gives end 1700086400. Only the level and contact phone vary between callers.
        // blockingFirst makes creation finish before any screen looks for the plan.
        long day = System.currentTimeMillis() / 1000;
        return tours().createTourPlan(level, "" + day, "" + (day + 86400), "全包式定制", "户外定制",
                "", phone, "20000", "2", "", "黄山").blockingFirst().getData();
    }

    /** A tour-mine button on the tour home's page 2, tapped; the screen it opens. */
    static Activity fromTourMine(int button) {
        // The tour-mine buttons sit on the home's second page. The wait below covers the page
        // switch: the button must exist and be visible before it can be tapped.
        Activity home = start(TourMainActivity.class, new Intent());
        tap(home, R.id.bt_mine);
        until(() -> home.findViewById(button) != null && home.findViewById(button).getVisibility() == View.VISIBLE);
        tap(home, button);
        return next(home);
    }

    /**
     * Waits until at least one view with that id is on screen, then returns the first one in
     * depth-first order, which in a list is the top row's view.
     */
    static View firstRow(Activity list, int child) {
        until(() -> !all(list.getWindow().getDecorView(), View.class, child).isEmpty());
        return all(list.getWindow().getDecorView(), View.class, child).get(0);
    }

    /** The tour home lists the newest diaries as recommendations. */
    @Test
    public void tourHomeShowsRecommendedDiaries() {
        Users.signInNew("阿游");
        // A fresh phone number makes the title unique, so the check cannot match a diary posted by
        // another test.
        String title = "洱海骑行" + Users.newPhone();
        tours().postTourDiary("c.jpg", title, new String[]{"风很大"}, new String[]{""}).blockingFirst();
        Activity home = start(TourMainActivity.class, new Intent());
        RecyclerView rv = home.findViewById(R.id.rv_tour_inspire);
        until(() -> texts(rv).contains(title));
        // The paragraph text posted with the diary must show in the same list as its title.
        assertTrue(texts(rv).contains("风很大"));
    }

    /** Through the custom-tour screens up to the date screen. */
    static Activity toDateScreen() {
        // Each screen follows the same pattern: pick an option, then confirm through the
        // snackbar's action, which starts the next activity that next() returns.
        Activity custom = start(TourCustomActivity.class, new Intent());
        tap(custom, R.id.lay_outdoor);
        snackAction(custom);
        Activity dest = next(custom);
        // The city rows load asynchronously, so they are awaited before the first one is clicked.
        until(() -> !all(dest.findViewById(R.id.id_rv_area), View.class, R.id.lay_city).isEmpty());
        all(dest.findViewById(R.id.id_rv_area), View.class, R.id.lay_city).get(0).performClick();
        snackAction(dest);
        Activity way = next(dest);
        tap(way, R.id.lay_goanywhere);
        snackAction(way);
        Activity master = next(way);
        // Level prices arrive from the backend; tapping cardview1 before they load would choose a
        // level without a price.
        until(() -> ((TextView) master.findViewById(R.id.tv_level_price1)).length() > 0);
        tap(master, R.id.cardview1);
        snackAction(master);
        return next(master);
    }

    /** Outdoor, a place, go-anywhere, a level, one day, submit: the plan is created and its price shown. */
    @Test
    public void customTourCreatesPlanReadyToPay() {
        Users.signInNew("阿定");
        Activity date = toDateScreen();
        // The date screen is confirmed with the dates it starts with.
        snackAction(date);
        Activity post = next(date);
        snackAction(post);
        // button3 of the latest dialog confirms the submission; only then does the pay screen
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
        Activity pay = next(post);
        until(() -> ((TextView) pay.findViewById(R.id.tv_total)).length() > 0);
        List<TourOrder> plans = tours().allPlan().blockingFirst().getData();
        // The user is new, so exactly one plan proves a single submission.
        assertEquals(1, plans.size());
        assertEquals("created", plans.get(0).getStatus());
        // The shown total must start with the backend's totalPrice divided by 100, e.g. "40000"
        // gives 400.0, so "400.0元" passes.
        assertTrue(((TextView) pay.findViewById(R.id.tv_total)).getText().toString()
                .startsWith(String.valueOf(Float.parseFloat(plans.get(0).getTotalPrice()) / 100)));
    }

    /** The end date before the start date is refused. */
    @Test
    public void endBeforeStartIsRefused() {
        Users.signInNew("阿错");
        Activity date = toDateScreen();
        // Moves the first wheel of the date picker by one step; the refusal shows as snackbar text
        // rather than a toast.
        drag(all(date.findViewById(R.id.date_picker), LoopView.class, 0).get(0), 1);
        assertEquals("开始时间必须在结束时间之前", snackText(date));
    }

    /** My orders, a row's detail, its master's page, a chat with the master, and paying from the detail. */
    @Test
    public void myOrderDetailMasterChatAndPay() {
        // The master is a registered user whose dyuu is kept. It is used below as the chat target
        // and has "senior" info, matching the level of the plan created next.
        long master = Users.register(Users.newPhone(), "abc123", "导游老王");
        TestApplication.backend.addTourMaster(master, "senior", "十年向导", "a.jpg", "b.jpg", "c.jpg");
        Users.signInNew("阿客");
        plan("senior", Users.newPhone());
        Activity list = fromTourMine(R.id.bt_my_order);
        firstRow(list, R.id.cardview1).performClick();
        idle();
        Activity detail = next(list);
        // An unpaid plan's detail offers "立即支付".
        assertTrue(texts(detail.getWindow().getDecorView()).contains("立即支付"));
        tap(detail, R.id.lay_master);
        Activity info = next(detail);
        until(() -> "十年向导".equals(((TextView) info.findViewById(R.id.tv_master_info)).getText().toString()));
        assertEquals("导游老王", ((TextView) info.findViewById(R.id.tv_master_name)).getText().toString());
        tap(detail, R.id.tv_chat);
        // The chat tap starts an activity whose data URI carries the master's dyuu as targetId.
        assertEquals(String.valueOf(master), shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
        tap(detail, R.id.textView46);
        Activity pay = next(detail);
        until(() -> ((TextView) pay.findViewById(R.id.tv_total)).length() > 0);
    }

    /** A client's plan, paid (as the payment provider confirms it), for a new master of the level, who then signs in. */
    static void paidPlanForNewMaster(String level, String customerPhone) {
        // The master is registered with the requested level before the client's plan, so that plan
        // has a master of that level.
        String phone = Users.newPhone();
        TestApplication.backend.addTourMaster(Users.register(phone, "abc123", "导游小李"), level, "熟悉川西");
        Users.signInNew("阿买");
        TourOrder p = plan(level, customerPhone);
        String params = tours().alipay(p.getTravelCustomPlanId()).blockingFirst().getData().getParams();
        // Finds the trade number in the URL-encoded params, e.g. out_trade_no%22%3A%22ABC123
        // yields ABC123. The same assertTrue fails both when none is found and when the backend
        // refuses the confirmation.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("out_trade_no%22%3A%22(\\w+)").matcher(params);
        assertTrue(m.find() && TestApplication.backend.confirmPayment(m.group(1)));
        // The test switches to the master's account, so the screens that follow show the master's
        // view.
        Users.signIn(phone, "abc123");
    }

    /** A master sees the client's paid order and completes it. */
    @Test
    public void masterCompletesClientOrder() {
        paidPlanForNewMaster("super", Users.newPhone());
        Activity list = fromTourMine(R.id.bt_client_order);
        firstRow(list, R.id.tv_deal_order).performClick();
        until(() -> "订单已完成".equals(toast()));
        // Read back as the master: the completed order is now "finished".
        assertEquals("finished", tours().orderUnderCumster().blockingFirst().getData().get(0).getStatus());
    }

    /** A client phone number that is not 11 digits is refused before dialling. */
    @Test
    public void badClientPhoneIsRefused() {
        // An empty customer phone gives the client-order detail a number that is not 11 digits.
        paidPlanForNewMaster("intermediate", "");
        Activity list = fromTourMine(R.id.bt_client_order);
        firstRow(list, R.id.cardview1).performClick();
        idle();
        Activity detail = next(list);
        tap(detail, R.id.image_tel);
        assertEquals("电话号码有误", toast());
    }
}
