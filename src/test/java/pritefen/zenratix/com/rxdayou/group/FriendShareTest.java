/*
 * Drives the share-receiving screen with SEND intents built in Robolectric, then checks through
 * the moment service what moment the app published. Each test signs in a fresh account and builds
 * an intent with a link in EXTRA_TEXT, plus a picture in EXTRA_STREAM for some tests. It opens the
 * screen through share, taps the title's right button, waits until the screen finishes and reads
 * the result back with newestMoment. The last two tests set the "logout" preference first, so the
 * screen hands off to login instead of publishing.
 */
package pritefen.zenratix.com.rxdayou.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.Share2PritefenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** A web page shared from another app (SEND) becomes a moment. */
@RunWith(RobolectricTestRunner.class)
public class FriendShareTest extends GroupSteps {

    /**
     * Sets action SEND and limits the intent to the app's own package, so the activity gets the
     * shape of intent another app's share produces; open registers the controller, so GroupSteps
     * destroys the screen after the test.
     */
    private Activity share(Intent send) {
        send.setAction(Intent.ACTION_SEND).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(Share2PritefenActivity.class, send);
    }

    /**
     * Fetches the whole moment list and takes element 0, so it relies on the newest moment being
     * listed first; blockingFirst blocks until the service's observable emits once.
     */
    private static DuanBoSimple newestMoment() {
        return RetrofitHelper.getInstance().getMomentService(RuntimeEnvironment.getApplication())
                .obtainAllMomens().blockingFirst().getData().get(0);
    }

    @Test
    public void pageWithAPictureIsShared() {
        Users.signInNew("阿庚");
        // A file: URI to a freshly written 1600x960 JPEG in the external cache folder, sent as
        // EXTRA_STREAM.
        Uri outside = Uri.fromFile(image(RuntimeEnvironment.getApplication().getExternalCacheDir()));
        Activity share = share(new Intent().setType("image/*").putExtra(Intent.EXTRA_STREAM, outside)
                .putExtra(Intent.EXTRA_TEXT, "好文章 https://news.example.com/a/1"));
        // The typed text becomes the moment's content, while the link comes from EXTRA_TEXT: the
        // asserts below expect getUrl to hold only the URL, without the words before it.
        type(share, R.id.et_content, "推荐一读");
        tap(share, R.id.tv_title_right);
        until(share::isFinishing);
        assertEquals(string(R.string.publish_moment_success), toast());
        DuanBoSimple moment = newestMoment();
        assertEquals("https://news.example.com/a/1", moment.getUrl());
        assertEquals("推荐一读", moment.getContent());
        // The image URL doubles as the failure message, so a failing run shows what the server
        // stored; containing "topic/" means the picture was uploaded rather than kept as the local
        // URI.
        assertTrue(moment.getImageUrl(), moment.getImageUrl().contains("topic/"));
    }

    @Test
    public void pictureFromAContentAddressIsUploaded() throws Exception {
        Users.signInNew("阿丙");
        Uri content = Uri.parse("content://media/external/images/media/7");
        // A content: URI has no file behind it, so the shadow resolver is told to return the
        // JPEG's bytes when that URI is opened; the upload must therefore read the picture through
        // the resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content,
                new FileInputStream(image(RuntimeEnvironment.getApplication().getExternalCacheDir())));
        Activity share = share(new Intent().setType("image/*").putExtra(Intent.EXTRA_STREAM, content)
                .putExtra(Intent.EXTRA_TEXT, "好文章 https://news.example.com/a/5"));
        tap(share, R.id.tv_title_right);
        until(share::isFinishing);
        assertTrue(newestMoment().getImageUrl().contains("topic/"));
    }

    @Test
    public void pageWithoutPictureTakesTheSiteIcon() {
        Users.signInNew("阿辛");
        Activity share = share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "好文章 https://news.example.com/a/2"));
        tap(share, R.id.tv_title_right);
        until(share::isFinishing);
        assertEquals("https://news.example.com/favicon.ico", newestMoment().getImageUrl());
    }

    @Test
    public void pageWithoutAPathIsSharedWithoutAnImage() {
        Users.signInNew("阿丁");
        Activity share = share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "好文章 https://news.example.com"));
        tap(share, R.id.tv_title_right);
        until(share::isFinishing);
        assertEquals("https://news.example.com", newestMoment().getUrl());
        // A link with no path gets an empty image URL instead of a favicon URL, while the link
        // itself is kept as given.
        assertEquals("", newestMoment().getImageUrl());
    }

    @Test
    public void pictureWithoutPageIsClosed() {
        Users.signInNew("阿壬");
        Uri picture = Uri.fromFile(image(RuntimeEnvironment.getApplication().getExternalCacheDir()));
        Activity share = share(new Intent().setType("image/*").putExtra(Intent.EXTRA_STREAM, picture));
        // A picture with no link is refused while the screen is opening, before any tap, and the
        // screen is already finishing when open returns.
        assertTrue(share.isFinishing());
        assertEquals("仅支持分享网页内容", toast());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        Users.signInNew("阿癸");
        // Setting "logout" to "true" after signing in is what makes the share screen treat the
        // user as logged out.
        SharedPreferencesUtil.push(RuntimeEnvironment.getApplication(), "logout", "true");
        Activity share = share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "好文章 https://news.example.com/a/3"));
        // Login is started for a result, and the intent must carry go2chat set to true.
        Intent login = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("go2chat", false));
    }

    @Test
    public void backingOutOfLoginLeavesTheShare() {
        Users.signInNew("阿乙");
        SharedPreferencesUtil.push(RuntimeEnvironment.getApplication(), "logout", "true");
        // Built directly instead of through share, so the test holds the controller and can drive
        // pause, result and resume itself.
        ActivityController<Share2PritefenActivity> c = Robolectric.buildActivity(Share2PritefenActivity.class,
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "好文章 https://news.example.com/a/4")).setup();
        Intent login = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // Pause, deliver the cancelled result with no data, then resume: the lifecycle order a
        // real return from the login screen passes through.
        c.pause();
        shadowOf(c.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        c.resume();
        assertTrue(c.get().isFinishing());
        // No further request means the cancel made the screen finish without asking for login a
        // second time.
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
    }
}
