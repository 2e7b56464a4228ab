/*
 * Tests the plant recognizer reached from LittleToolsActivity, using Robolectric's recorded
 * intents for the gallery. photo writes a small JPEG into the app cache and returns its file URI,
 * which the test feeds back as the gallery's answer; AuthenticationTest reuses it for the licence
 * photo. picker walks from the tools screen to ZhiwuChoosePicActivity, which has already asked for
 * a gallery image by the time it is returned.
 */
package pritefen.zenratix.com.rxdayou.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.presenter.activity.LittleToolsActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ZhiwuChoosePicActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ZhiwuResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.root;

/** Little tools (LittleToolsActivity, opened by myProfile bt_zhiwutong): the plant recognizer. */
@RunWith(RobolectricTestRunner.class)
public class PlantTest {

    /** A JPEG in the app's cache, as a gallery would hand it over. */
    static Uri photo() throws Exception {
        // A 200 by 120 solid green bitmap, compressed as JPEG at quality 90; each call overwrites
        // the same leaf.jpg.
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leaf.jpg");
        // try-with-resources closes the stream, so the file is complete before its URI is handed
        // out.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** From the tools screen to the gallery picker ZhiwuChoosePicActivity has just asked for. */
    static Activity picker() {
        Activity tools = start(LittleToolsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LittleToolsActivity.class));
        tap(tools, R.id.bt_zhiwu);
        Activity entr = next(tools);
        // The gallery button opens ZhiwuChoosePicActivity, which starts its own pick at once.
        tap(entr, R.id.button_gallery);
        return next(entr);
    }

    /** Pick a photo, confirm, the result names the plant; retry reopens the picker. */
    @Test
    public void identifyPlantFromPhoto() throws Exception {
        Users.signInNew("植物迷");
        Activity choose = picker();
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        // Also takes the next plain started-activity entry, so the later peek waits for what
        // bt_choosen starts and does not find an older entry.
        shadowOf(choose).getNextStartedActivity();
        // The pick must be an ACTION_GET_CONTENT request, and answering it with the JPEG URI
        // completes the choice.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        until(() -> !ShadowDialog.getLatestDialog().isShowing()); // cropped and compressed
        tap(choose, R.id.bt_choosen);
        until(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Activity result = next(choose);
        assertTrue(result instanceof ZhiwuResultActivity);
        // The result screen gets a success flag and the plant name as extras, and that name must
        // appear among the screen's texts.
        assertTrue(result.getIntent().getBooleanExtra("result", false));
        assertTrue(texts(root(result)).contains(result.getIntent().getStringExtra("name")));
        tap(result, R.id.bt_repost);
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(ZhiwuChoosePicActivity.class.getName(), again.getComponent().getClassName());
        // Retry reopens the chooser with from set to choose.
        assertEquals("choose", again.getStringExtra("from"));
    }

    /** Cancelling the picker closes the screen, since there is no photo to confirm. */
    @Test
    public void cancelledPickerCloses() {
        Users.signInNew("植物迷二");
        Activity choose = picker();
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        // A cancelled pick with no data closes the screen at once, so no wait is needed.
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(choose.isFinishing());
    }
}
