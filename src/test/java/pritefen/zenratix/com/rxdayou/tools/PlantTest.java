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
import pritefen.zenratix.com.rxdayou.presenter.activity.ZhiwuResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

@RunWith(RobolectricTestRunner.class)
public class PlantTest {

    static Uri photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leaf.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void identifyPlantFromGallery() throws Exception {
        Users.signInNew("植物迷");
        Activity tools = start(LittleToolsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LittleToolsActivity.class));
        tap(tools, R.id.bt_zhiwu);
        Activity entr = next(tools);
        tap(entr, R.id.button_gallery);
        Activity choose = next(entr);
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // the picked photo is cropped and compressed behind a progress dialog
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(choose, R.id.bt_choosen);
        until(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Activity result = next(choose);
        assertTrue(result instanceof ZhiwuResultActivity);
        System.out.println(texts(result.getWindow().getDecorView()));
    }
}
