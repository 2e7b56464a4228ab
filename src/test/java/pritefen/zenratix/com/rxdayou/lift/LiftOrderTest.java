/*
 * Exercises ordering and order handling against the test backend. Orders are set up through Lift's
 * helpers (publish, paidOrder, finishedOrder), and these switch the signed-in account as they go.
 * The account signed in when a screen starts therefore decides whose orders that screen lists.
 * Rows are found by the text "订单编号：" followed by the order id, through tapIn and shows. Each test
 * ends by reading the server's state through the app's order and lift services.
 */
package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.activity.CommentOrderActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.OrderCommentActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.OrderDetailsActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.OrderHelpMeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.OrderIHelpActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.OrderServiceActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.ServiceDetailActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.lift.Lift.*;

/** Ordering a service, the buyer's and the provider's orders, reviewing an order (a tall screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiftOrderTest {
    /** Count and time checks, then the order is created and Alipay's stand-in leaves it unpaid. */
    @Test
    public void orderServiceChecksThenCreatesUnpaidOrder() {
        // The provider publishes at a price of 1000; user("买") then signs in a new buyer, so the
        // search and the order run as the buyer.
        user("供");
        String title = "下单" + System.nanoTime();
        publish(title);
        user("买");
        // The title ends in System.nanoTime(), so the first search hit is the service just
        // published.
        LiftService s = ok(lift().searchLiftService(title)).get(0);
        Activity detail = start(ServiceDetailActivity.class, new Intent().putExtra("LiftService", s));
        // The provider's nickname appearing means the details have loaded before ordering.
        until(() -> "供".equals(Lift.<TextView>view(detail, R.id.tv_nickname).getText().toString()));
        tap(detail, R.id.bt_order);
        Activity a = next(detail);
        assertTrue(a instanceof OrderServiceActivity);
        // Subtracting from the starting count must be refused. The count then goes to 2, which is
        // why the order below has amount 2 and total "2000" (2 × 1000).
        tap(a, R.id.bt_sub);
        assertEquals(string(R.string.order_number_cannot_below_one), toast());
        tap(a, R.id.bt_add);
        tap(a, R.id.bt_order);
        assertEquals(string(R.string.please_choose_time_of_service), toast());
        tap(a, R.id.bt_choose_service_time);
        dialogTap(R.id.bt_complete);
        pause();
        tap(a, R.id.bt_order);
        // Polls until this toast shows; by then the order exists on the server but is unpaid.
        until(() -> "支付失败".equals(toast()));
        // The buyer account is new, so its first help-me order is the one just placed.
        LiftOrder o = ok(orders().obtainHelpMes()).get(0);
        assertEquals("created", o.getState());
        assertEquals(2, o.getAmount());
        assertEquals("2000", o.getTotalPrice());
    }

    /** The buyer pays (unpaid), cancels a new order, finishes an accepted one and deletes it. */
    @Test
    public void buyerOrdersThroughTheirStates() {
        String provider = user("供"), id = publish("帮我" + System.nanoTime());
        String buyer = user("买");
        // This order is created but never confirmed, so it stays "created". The served order is
        // paid through the backend hook and then accepted by the provider.
        String fresh = ok(orders().createOrder(id, 1, 1000, 1000, "1700000000", "")).getOrderId();
        String served = paidOrder(id);
        as(provider);
        ok(orders().acceptOrder(served));
        as(buyer);
        Activity a = start(OrderHelpMeActivity.class, null);
        // On an unpaid row, bt_fahuo tries to pay, and the attempt fails with the same toast as
        // the ordering test.
        tapIn(a, fresh, R.id.bt_fahuo);
        until(() -> "支付失败".equals(toast()));
        tapIn(a, fresh, R.id.bt_refuse_order);
        dialogTap(R.id.bt_confirm);
        until(() -> shows(a, fresh, string(R.string.order_has_cancel)));
        // On the accepted row, the same button, once confirmed, finishes the order.
        tapIn(a, served, R.id.bt_fahuo);
        dialogTap(R.id.bt_confirm);
        until(() -> shows(a, served, string(R.string.order_has_finished)));
        tapIn(a, served, R.id.bt_delete);
        dialogTap(R.id.bt_confirm);
        until(() -> find(a.getWindow().getDecorView(), served) == null);
        // The deleted row leaves the list, but the server still reports the order as "finished".
        assertEquals("finished", ok(orders().orderDetail(served)).getState());
    }

    /** The provider accepts one paid order in the list, refuses another in its details, deletes a finished one. */
    @Test
    public void providerAcceptsRefusesDeletes() {
        String provider = user("供"), id = publish("我帮" + System.nanoTime());
        String buyer = user("买");
        // Two orders are only paid; the third goes through accept and finish. finishedOrder ends
        // signed in as the buyer, hence the switch back to the provider.
        String toAccept = paidOrder(id), toRefuse = paidOrder(id);
        String done = finishedOrder(provider, buyer, id);
        as(provider);
        Activity a = start(OrderIHelpActivity.class, null);
        // In the provider's list, confirming bt_fahuo on a paid row accepts it, and the row then
        // shows the cancel-acceptance text.
        tapIn(a, toAccept, R.id.bt_fahuo);
        dialogTap(R.id.bt_confirm);
        until(() -> shows(a, toAccept, "无法服务，取消接单"));
        tapIn(a, toRefuse, R.id.order);
        Activity details = next(a);
        // The refuse control is waited for until shown, since the details load after the screen
        // starts.
        until(() -> details.findViewById(R.id.tv_refuse).isShown());
        tap(details, R.id.tv_refuse);
        dialogTap(R.id.bt_confirm);
        until(() -> texts(details.getWindow().getDecorView()).contains(string(R.string.has_refused_accept)));
        tapIn(a, done, R.id.bt_delete);
        dialogTap(R.id.bt_confirm);
        until(() -> find(a.getWindow().getDecorView(), done) == null);
        assertEquals("accepted", ok(orders().orderDetail(toAccept)).getState());
        // The accepted order reads "accepted" and the refused one "unaccepted".
        assertEquals("unaccepted", ok(orders().orderDetail(toRefuse)).getState());
    }

    /** From the order's details (chat with the provider), lay_7 → rating and text checks, then the review (the service's review list shows it). */
    @Test
    public void reviewFinishedOrderFromDetails() {
        String provider = user("供");
        // Read while the provider is still signed in, before finishedOrder switches accounts.
        long providerId = PritefenApplication.getInstance().getCurrentUser().getDyuu();
        String id = publish("评价" + System.nanoTime());
        // finishedOrder ends signed in as the buyer, so the list started next is the buyer's.
        String order = finishedOrder(provider, user("买"), id);
        Activity list = start(OrderHelpMeActivity.class, null);
        tapIn(list, order, R.id.order);
        Activity details = next(list);
        assertTrue(details instanceof OrderDetailsActivity);
        until(() -> texts(details.getWindow().getDecorView()).contains(string(R.string.order_has_finished)));
        tap(details, R.id.tv_send_message);
        assertEquals(String.valueOf(providerId), shadowOf(details).getNextStartedActivity().getData().getQueryParameter("targetId"));
        tap(details, R.id.lay_7);
        Activity a = next(details);
        assertTrue(a instanceof CommentOrderActivity);
        tap(a, R.id.tv_post);
        // Posting with no rating must be refused before any loading dialog fragment is added.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请先打分吧！"));
        assertNull(((CommentOrderActivity) a).getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        View bar = a.findViewById(R.id.ratingbar);
        // A single ACTION_UP one pixel from the bar's right edge gives a rating, so the next post
        // passes the rating check and fails on the empty text instead.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1, 0));
        pause();
        tap(a, R.id.tv_post);
        assertEquals("先输入写内容吧！", toast());
        type(a, R.id.et_comment, "很好的服务");
        pause();
        tap(a, R.id.tv_post);
        until(() -> "评论成功！".equals(toast()));
        assertTrue(a.isFinishing());
        // The review list for the service id must show the posted text.
        Activity reviews = start(OrderCommentActivity.class, new Intent().putExtra("serviceId", id));
        row(reviews, "很好的服务");
    }

    /** The details of an unknown order fail to load; confirming the action shown meanwhile does nothing. */
    @Test
    public void actionOnUnloadedDetailsDoesNothing() {
        user("买");
        // Order id "0" matches no order, so loading the details fails with a toast.
        Activity a = start(OrderDetailsActivity.class, new Intent().putExtra("orderId", "0"));
        until(() -> "内容不存在".equals(toast()));
        tap(a, R.id.tv_click);
        // The dialog must close and the screen must stay open, meaning the action did nothing.
        dialogTap(R.id.bt_confirm);
        assertNull(dialogView(R.id.bt_confirm));
        assertFalse(a.isFinishing());
    }

    /**
     * Waits for the order's row through row(), clicks the child view with the given id, then idles
     * so the work the click posts runs.
     */
    static void tapIn(Activity a, String orderId, int id) {
        row(a, "订单编号：" + orderId).findViewById(id).performClick();
        idle();
    }

    /**
     * Does not wait: it returns false while the row is absent, so it is meant to be polled inside
     * until().
     */
    static boolean shows(Activity a, String orderId, String text) {
        View v = find(a.getWindow().getDecorView(), "订单编号：" + orderId);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v != null && texts(v).contains(text);
    }
}
