package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.idle;
import static pritefen.zenratix.com.rxdayou.Run.until;

/** Set-up through the app's own Retrofit interfaces, and finding rows on a screen. */
final class Lift {
    private Lift() {
    }

    static LiftService lift() {
        return RetrofitHelper.getInstance().getLiftService(RuntimeEnvironment.getApplication());
    }

    static OrderService orders() {
        return RetrofitHelper.getInstance().getOrderService(RuntimeEnvironment.getApplication());
    }

    static WalletService wallet() {
        return RetrofitHelper.getInstance().getWalletService(RuntimeEnvironment.getApplication());
    }

    static <T> T ok(Observable<? extends HttpModel<T>> call) {
        HttpModel<T> m = call.blockingFirst();
        assertEquals(m.getMsg(), 1, m.getStatusCode());
        return m.getData();
    }

    /** A new signed-up account signed in; returns its phone (password abc123). */
    static String user(String nickname) {
        String phone = Users.newPhone();
        Users.register(phone, "abc123", nickname);
        Users.signIn(phone, "abc123");
        return phone;
    }

    static void as(String phone) {
        Users.signIn(phone, "abc123");
    }

    /** The signed-in user's session ends on the server (through the app's own logout call); the app still holds the user. */
    static void signedOutOnServer() {
        ok(RetrofitHelper.getInstance().getUserService(RuntimeEnvironment.getApplication()).logout());
    }

    /** The signed-in user turns on the lift service and publishes a service (type 1 unless given) at 10 yuan; returns its id. */
    static String publish(String title) {
        return publish(title, "1");
    }

    static String publish(String title, String type) {
        ok(lift().openLift());
        return ok(lift().publishService("http://img/c.jpg", title, title + "的说明", "1000", "次", type, null, null, null));
    }

    /** The signed-in buyer orders one of the service and the payment side confirms it (test hook). */
    static String paidOrder(String serviceId) {
        LiftOrder o = ok(orders().createOrder(serviceId, 1, 1000, 1000, String.valueOf(System.currentTimeMillis() / 1000), ""));
        TestApplication.backend.confirmPayment(tradeNo(o));
        return o.getOrderId();
    }

    /** An order of the service that the provider accepted and the buyer finished; ends signed in as the buyer. */
    static String finishedOrder(String provider, String buyer, String serviceId) {
        as(buyer);
        String order = paidOrder(serviceId);
        as(provider);
        ok(orders().acceptOrder(order));
        as(buyer);
        ok(orders().finishOrder(order));
        return order;
    }

    /** A provider whose service one buyer ordered and finished: 10 yuan earned. Ends signed in as the provider. */
    static String earner() {
        String provider = user("供"), id = publish("收入" + System.nanoTime());
        finishedOrder(provider, user("买"), id);
        as(provider);
        return provider;
    }

    private static final java.util.Random RANDOM = new java.util.Random();

    /** A valid resident ID number (check character included), random enough to be nobody else's. */
    static String idNo() {
        String base = String.format("11010119%02d%02d%02d%03d", 50 + RANDOM.nextInt(40), 1 + RANDOM.nextInt(12),
                1 + RANDOM.nextInt(28), RANDOM.nextInt(1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (base.charAt(i) - '0') * w[i];
        return base + "10X98765432".charAt(sum % 11);
    }

    static String tradeNo(LiftOrder o) {
        try {
            Matcher m = Pattern.compile("\"out_trade_no\":\"(\\w+)\"").matcher(URLDecoder.decode(o.getParams(), "UTF-8"));
            m.find();
            return m.group(1);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view whose text contains the given text, or null. */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && !(v instanceof android.widget.EditText) && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits for the list row showing the text; returns the row (the RecyclerView's child). */
    static View row(Activity a, String text) {
        until(() -> find(a.getWindow().getDecorView(), text) != null);
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Taps the button with this id on the newest shown dialog that has one (waiting for it to show). */
    static void dialogTap(int id) {
        until(() -> dialogView(id) != null);
        dialogView(id).performClick();
        idle();
    }

    static View dialogView(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        }
        return null;
    }

    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void waitStarted(Activity a) {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
    }
}
