/*
 * Wraps Robolectric calls as the actions of a person using the app. Each action that changes the
 * screen ends with idle, so its queued main-looper work has run before the test looks. start
 * builds an activity through to resumed. next turns the last intent a screen fired into the
 * following screen. until polls a condition while the looper runs, and texts flattens a view tree
 * into readable lines.
 */
package pritefen.zenratix.com.rxdayou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on a screen: start it, tap, type, wait for the network, read what shows. */
public final class Run {
    private Run() {
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist and are
        // laid out before the caller finds them.
        ActivityController<T> c = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return c.get();
    }

    /** Runs the main looper until the condition holds (network and IM answers arrive on it). */
    public static void until(BooleanSupplier condition) {
        // A 10-second limit makes a condition that never holds fail with "timed out" instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling before each sleep delivers results that other threads have posted to the main
            // looper; the 10 ms sleep gives those threads time to post more.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    /** The activity that the given one started last, built and resumed. */
    public static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call for the same start returns
        // null and fails with "no activity started".
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(c, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drags a wheel up by the given number of rows, slowly (no fling). */
    public static void drag(View wheel, int rows) {
        // itemHeight is read reflectively and must hold a float. For rows 2 and an itemHeight of
        // 40, the finger moves from y 300 to 220.
        float y = 300, to = y - rows * (float) ReflectionHelpers.getField(wheel, "itemHeight");
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, y);
        touch(wheel, t, t + 50, MotionEvent.ACTION_MOVE, to);
        // A second move to the same point 950 ms later leaves almost no velocity at release, so
        // the wheel settles instead of flinging.
        touch(wheel, t, t + 1000, MotionEvent.ACTION_MOVE, to);
        touch(wheel, t, t + 1010, MotionEvent.ACTION_UP, to);
        idle();
    }

    private static void touch(View v, long down, long at, int action, float y) {
        // x is fixed at 10 and meta state is 0; only y varies between events.
        MotionEvent e = MotionEvent.obtain(down, at, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The visible texts of a screen, in layout order. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // Both INVISIBLE and GONE views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Button is a TextView subclass, so it is tested inside this branch, and its text is
            // bracketed to tell it apart from labels.
            b.append(v instanceof android.widget.Button ? "[" + ((TextView) v).getText() + "]" : ((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
