/*
 * Tests publishing a moment from the feed's camera icon through the photo source dialog into
 * PublishMomentActivity. open picks the dialog's gallery or camera button. pick answers the
 * gallery's ACTION_GET_CONTENT request with ClipData holding one uri per file, then waits until
 * the activity's mView reports that many images. Outcomes are checked through toasts, whether the
 * activity finishes, the backend's list of the session user's moments, and the uploaded bytes held
 * by the test backend.
 */
package pritefen.zenratix.com.rxdayou.moments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.presenter.activity.PublishMomentActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.moments.Moments.*;

/** Publishing a moment: feed camera icon → photo source dialog → PublishMomentActivity. */
@RunWith(RobolectricTestRunner.class)
public class PublishMomentTest {


    /** The feed's camera icon, then the dialog's gallery or camera button. */
    private static PublishMomentActivity open(int source) {
        View feed = feed();
        Activity main = (Activity) feed.getContext();
        click(feed.findViewById(R.id.bt_camera));
        // source is the id of the button to tap in the dialog shown under this tag.
        dialog(main, "ChooseVoiceOrVideoCallDialog", source);
        return (PublishMomentActivity) next(main);
    }

    /** Answers the gallery intent with the files, as a gallery app would. */
    private static void pick(PublishMomentActivity pub, File... files) {
        ShadowActivity.IntentForResult asked = shadowOf(pub).getNextStartedActivityForResult();
        // The gallery branch must ask with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // The first file creates the ClipData and each further one adds an item, so two files give
        // two items; files must not be empty or files[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(pub).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // Waits until the view has taken in every picked file, so typing and publishing don't race
        // the image load.
        until(() -> pub.mView.getImageSize() == files.length);
    }

    @Test
    public void publishTwoPhotosFromTheGalleryUploadsThemAndPublishes() throws Exception {
        User me = Users.signInNew("阿辛");
        PublishMomentActivity pub = open(R.id.bt_choose_from_gallera);
        pick(pub, jpeg("p1"), jpeg("p2"));
        type(pub, R.id.et_content, "两张照片");
        tap(pub, R.id.bt_publish);
        until(pub::isFinishing);
        assertEquals(string(R.string.publish_moment_success), toast());

        DuanBoSimple m = moments().obtainMyMomens().blockingFirst().getData().get(0);
        assertEquals("两张照片", m.getContent());
        assertEquals(2, m.getTopicImagePoList().size());
        // The key after the image host must start with topic/<dyuu>_, and stored must find its
        // bytes.
        String key = m.getTopicImagePoList().get(1).getImageUrl().replace("http://image.app.example/", "");
        assertTrue(key, key.startsWith("topic/" + me.getDyuu() + "_"));
        assertNotNull(stored("/" + key));
    }

    @Test
    public void blankTextIsRefused() {
        Users.signInNew("阿壬");
        PublishMomentActivity pub = open(R.id.bt_take_photo);
        // The camera button also starts an activity for result; the test never answers it and only
        // checks the text rule.
        assertNotNull(shadowOf(pub).getNextStartedActivityForResult());
        type(pub, R.id.et_content, " ");
        tap(pub, R.id.bt_publish);
        assertEquals(string(R.string.write_something_please), toast());
        assertFalse(pub.isFinishing());
    }

    @Test
    public void photoGoneBeforeUploadShowsUploadFailed() throws Exception {
        Users.signInNew("阿癸");
        PublishMomentActivity pub = open(R.id.bt_choose_from_gallera);
        File photo = jpeg("gone");
        pick(pub, photo);
        // Deletes the paths the view holds, which need not be the picked file itself, so the
        // upload finds nothing to send.
        for (String path : pub.mView.getImageUrls()) new File(path).delete();
        type(pub, R.id.et_content, "图没了");
        tap(pub, R.id.bt_publish);
        until(() -> string(R.string.upload_picture_failed).equals(toast()));
        // A failed image upload must not publish the moment without its images.
        assertTrue(moments().obtainMyMomens().blockingFirst().getData().isEmpty());
    }
}
