/*
 * Exercises publishing, editing and stopping a lift service through the real screens, then
 * confirms each result on the server with lift() queries. The publish form is walked one field at
 * a time, and each refused submit names the next missing field. The cover comes from a simulated
 * picker result and is uploaded when the service is published. Editing is reached from a row of my
 * services, and stopping goes through a confirm dialog. publishExpecting and pickPicture are the
 * shared steps for a refused submit and for supplying a picture.
 */
package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.activity.EditServiceDescribeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftFingerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.MyPubulishServiceActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.PublishServiceActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.lift.Lift.*;

/** Publishing a service (each check, cover through the picker and OSS, a failed upload), editing and stopping it. */
@RunWith(RobolectricTestRunner.class)
public class PublishServiceTest {
    /**
     * Submit checks the fields in this order: cover, title, description, price, unit, type; the
     * last two are filled by confirming their picker dialogs with bt_complete.
     */
    @Test
    public void publishChecksEachFieldThenUploadsCover() throws IOException {
        user("发布");
        ok(lift().openLift());
        Activity finger = start(LiftFingerActivity.class, new Intent().putExtra("jump", 1007));
        tap(finger, R.id.rb_publish);
        Activity a = next(finger);
        assertTrue(a instanceof PublishServiceActivity);
        publishExpecting(a, R.string.choose_a_cover);
        tap(a, R.id.bt_add_picture);
        pickPicture(a);
        publishExpecting(a, R.string.choose_a_title);
        // nanoTime keeps the title unique, so the server record can be matched to this run.
        String title = "新服务" + System.nanoTime();
        type(a, R.id.et_title, title);
        publishExpecting(a, R.string.write_service_describe);
        tap(a, R.id.bt_describe);
        Activity describe = next(a);
        assertTrue(describe instanceof EditServiceDescribeActivity);
        type(describe, R.id.et_describe, "上门服务");
        // Saving the description page returns to the publish form, which must keep the text for
        // the next check.
        tap(describe, R.id.tv_title_right);
        publishExpecting(a, R.string.write_service_price);
        type(a, R.id.et_price, "12.5");
        publishExpecting(a, R.string.choose_service_unit);
        tap(a, R.id.bt_unit);
        dialogTap(R.id.bt_complete);
        publishExpecting(a, R.string.choose_service_type);
        tap(a, R.id.bt_type_of_service);
        dialogTap(R.id.bt_complete);
        // Removing the files under takephoto is expected to make the publish fail, which must show
        // the network error toast and leave no loading dialog behind.
        for (File f : new File(a.getExternalCacheDir(), "takephoto").listFiles()) f.delete();
        pause();
        tap(a, R.id.bt_publish);
        until(() -> string(R.string.network_error).equals(toast()));
        assertNull(((PublishServiceActivity) a).getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        // A fresh pick supplies a picture again, so the second publish can succeed.
        tap(a, R.id.bt_add_picture);
        pickPicture(a);
        pause();
        tap(a, R.id.bt_publish);
        until(() -> string(R.string.publish_service_success).equals(toast()));
        LiftService s = ok(lift().queryMyPubulish()).get(0);
        assertEquals(title, s.getTitle());
        assertEquals("上门服务", s.getContent());
        // The price typed as 12.5 is stored in cents (12.5 × 100 = 1250), and the unit confirmed
        // without moving the picker arrives as 次.
        assertEquals(1250, (int) s.getPrice());
        assertEquals("次", s.getUnit());
        // The cover's fixed picture host is the backend's object store here.
        URL stored = new URL("http://127.0.0.1:" + TestApplication.backend.port() + Uri.parse(s.getCover()).getEncodedPath());
        // A 200 reply shows the uploaded cover exists under the stored path.
        assertEquals(200, ((HttpURLConnection) stored.openConnection()).getResponseCode());
    }

    /** From my services, edit one (its cover stays remote: no upload) and stop another. */
    @Test
    public void editThenStopMyService() {
        user("发布");
        // Two unique titles let each row be found by its text.
        String keep = "改前" + System.nanoTime(), stop = "停止" + System.nanoTime();
        publish(keep);
        publish(stop);
        Activity mine = start(MyPubulishServiceActivity.class, null);
        row(mine, keep).findViewById(R.id.bt_edit).performClick();
        idle();
        Activity edit = next(mine);
        assertEquals(keep, Lift.<android.widget.EditText>view(edit, R.id.et_title).getText().toString());
        type(edit, R.id.et_title, keep + "改");
        tap(edit, R.id.bt_type_of_service);
        dialogTap(R.id.bt_complete);
        tap(edit, R.id.bt_publish);
        until(() -> string(R.string.change_service_success).equals(toast()));
        // Stopping goes through the confirm dialog, and the row disappearing shows that the list
        // refreshed.
        row(mine, stop).findViewById(R.id.bt_stop_service).performClick();
        idle();
        dialogTap(R.id.bt_confirm);
        until(() -> find(mine.getWindow().getDecorView(), stop) == null);
        // Only the edited service remains, under its new title.
        List<LiftService> left = ok(lift().queryMyPubulish());
        assertEquals(1, left.size());
        assertEquals(keep + "改", left.get(0).getTitle());
    }

    /** Editing, a price that is no number is refused on the screen; 19.99 is stored as 1999 cents. */
    @Test
    public void editPriceRefusesTextStoresCents() {
        user("发布");
        String title = "价格" + System.nanoTime();
        publish(title);
        Activity mine = start(MyPubulishServiceActivity.class, null);
        row(mine, title).findViewById(R.id.bt_edit).performClick();
        idle();
        Activity edit = next(mine);
        tap(edit, R.id.bt_type_of_service);
        dialogTap(R.id.bt_complete);
        // The type is already confirmed, so the price is the check reached, and text is refused
        // with the same message as an empty price.
        type(edit, R.id.et_price, "abc");
        publishExpecting(edit, R.string.write_service_price);
        type(edit, R.id.et_price, "19.99");
        pause();
        tap(edit, R.id.bt_publish);
        until(() -> string(R.string.change_service_success).equals(toast()));
        assertEquals(1999, (int) ok(lift().queryMyPubulish()).get(0).getPrice());
    }

    /**
     * Taps publish and compares the immediate toast with the string resolved from the given
     * resource id.
     */
    static void publishExpecting(Activity a, int message) {
        pause();
        tap(a, R.id.bt_publish);
        assertEquals(string(message), toast());
    }

    /** Answers the picker's ACTION_GET_CONTENT with a picture file and waits for its compression. */
    static void pickPicture(Activity a) throws IOException {
        // The add-picture tap must have started an ACTION_GET_CONTENT request; it is taken off the
        // queue here so its result can be answered.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File f = new File(a.getCacheDir(), "p" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a 40×40 JPEG at quality 90 as the picked file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
