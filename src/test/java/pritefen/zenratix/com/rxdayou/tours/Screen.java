package pritefen.zenratix.com.rxdayou.tours;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratix.pritefen.R;



import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** Small helpers for the tour screens: snackbars, views by id or type, wheel drags. */
final class Screen {
    private Screen() {
    }

    static <T extends View> List<T> all(View root, Class<T> type, int id) {
        List<T> found = new ArrayList<>();
        collect(root, type, id, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View v, Class<T> type, int id, List<T> found) {
        if (type.isInstance(v) && (id == 0 || v.getId() == id)) found.add((T) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, id, found);
    }

    static <T extends View> T last(View root, Class<T> type, int id) {
        List<T> l = all(root, type, id);
        if (l.isEmpty()) throw new AssertionError("no view " + type.getSimpleName());
        return l.get(l.size() - 1);
    }

    /** The text of the snackbar showing now. */
    static String snackText(Activity a) {
        idle();
        return last(a.getWindow().getDecorView(), TextView.class, R.id.snackbar_text).getText().toString();
    }

    /** Taps the action of the snackbar showing now. */
    static void snackAction(Activity a) {
        idle();
        last(a.getWindow().getDecorView(), View.class, R.id.snackbar_action).performClick();
        idle();
    }

    /** The list row (a RecyclerView child) showing a text that contains the given one, or null. */
    static View row(View root, String text) {
        for (TextView t : all(root, TextView.class, 0)) {
            if (!t.getText().toString().contains(text)) continue;
            View v = t;
            while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
            return v;
        }
        return null;
    }

    /** The host has just opened the text editor for a result: types the text, confirms, hands it back. */
    static void answerEdit(Activity host, String text) {
        Intent asked = shadowOf(host).peekNextStartedActivityForResult().intent;
        Activity edit = next(host);
        type(edit, R.id.editText2, text);
        tap(edit, R.id.tv_title_right);
        shadowOf(host).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    /** The camera-or-gallery sheet is up: picks "gallery", answers the system picker with a new JPEG, hands the result back. */
    static void pickPicture(Activity host) {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_choose_from_gallera).performClick();
        idle();
        Intent asked = shadowOf(host).peekNextStartedActivityForResult().intent;
        Activity chooser = next(host);
        Intent gallery = shadowOf(chooser).peekNextStartedActivityForResult().intent;
        File jpg = new File(chooser.getCacheDir(), "p" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        until(chooser::isFinishing);
        shadowOf(host).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    /** Waits as a person does before tapping a button again: the app's buttons drop taps within 500 ms of the last. */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
