/*
 * Drives the daba post flow in Robolectric. Each test signs in a fresh account, opens
 * DabaMainActivity with dabaMain, and reaches EditTieziActivity through the rb_recommend tab. The
 * form is then filled with the editor, section and picture helpers before bt_publish is tapped.
 * Results are checked both on screen, through toasts and list rows, and on the backend through the
 * DabaService, which acts as whichever account last logged in. Order matters: the section check
 * runs before the title and content checks, and a picked picture must be taken in before
 * publishing.
 */
package pritefen.zenratix.com.rxdayou.moments;

import android.app.Activity;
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
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.presenter.activity.EditTieziActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.MyTieziActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.moments.Moments.*;

/** Writing a daba post (the rb_recommend tab → EditTieziActivity) and managing mine (DabaMineFragment → MyTieziActivity). */
@RunWith(RobolectricTestRunner.class)
public class DabaPublishTest {


    private static EditTieziActivity editor(Activity main) {
        // The activity that next hands back is cast, so the test fails at once if tapping
        // rb_recommend opened any other screen.
        tap(main, R.id.rb_recommend);
        return (EditTieziActivity) next(main);
    }

    /** The section picker left at its first row (女生版). */
    private static void section(Activity edit) {
        click(edit.findViewById(R.id.tv_bankuai));
        // No row is moved before bt_complete, so the picker's initial selection is what gets
        // saved; the publish test expects it to be stored as section "M".
        dialog(edit, "PickerDialogFragment", R.id.bt_complete);
    }

    /** bt_add_picture, answered by the gallery with this uri. */
    private static void picture(Activity edit, Uri uri) {
        tap(edit, R.id.bt_add_picture);
        // The button is expected to start an activity for result; the shadow records it instead of
        // launching anything, so the reply below can target that exact intent.
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        // RESULT_OK with the uri as data is how a gallery would answer; receiveResult delivers it
        // to the activity's onActivityResult.
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void publishPostWithPictureUploadsItAndListsThePost() throws Exception {
        User me = Users.signInNew("阿甲");
        Activity main = dabaMain(true);
        EditTieziActivity edit = editor(main);
        section(edit);
        // Appending the user's dyuu makes the title unique, so the final row lookup can only match
        // this post.
        type(edit, R.id.et_title, "周末爬山" + me.getDyuu());
        type(edit, R.id.et_content, "有人一起吗");
        picture(edit, Uri.fromFile(jpeg("post")));
        // Waits until bt_xiugai becomes visible, which marks the picture as taken in, so publish
        // is not tapped while it is still loading.
        until(() -> edit.findViewById(R.id.bt_xiugai).getVisibility() == View.VISIBLE);
        tap(edit, R.id.bt_publish);
        until(edit::isFinishing);
        assertEquals(string(R.string.publish_tiezi_success), toast());

        // The account is new, so the first post listed for the session user is the one just
        // published.
        DabaTiziSimple p = daba().getMyTiezis().blockingFirst().getData().get(0);
        // "M" is the section saved when the picker is left at its first row.
        assertEquals("M", p.getSection());
        assertEquals(11, p.getAreaId());
        String key = p.getImage().replace("http://image.photos.example/", "");
        assertTrue(key, key.startsWith("daba/" + me.getDyuu() + "_"));
        assertNotNull(stored("/" + key));
        // row scrolls rv_daba_list until the title shows, so the main screen's list must pick up
        // the new post after the editor closes.
        row(screen(main), R.id.rv_daba_list, "周末爬山" + me.getDyuu());
    }

    @Test
    public void sectionTitleAndContentAreCheckedInTurn() throws Exception {
        Users.signInNew("阿乙");
        EditTieziActivity edit = editor(dabaMain(true));
        // With nothing filled in, the first check to fail is the missing section.
        tap(edit, R.id.bt_publish);
        assertEquals(string(R.string.must_choose_a_bankuai), toast());
        section(edit);
        // again waits 550 ms first, because taps on the same view within 500 ms of the last are
        // dropped and would produce no toast.
        again(edit, R.id.bt_publish);
        assertEquals(string(R.string.title_can_not_be_empty), toast());
        type(edit, R.id.et_title, "标题");
        again(edit, R.id.bt_publish);
        assertEquals(string(R.string.content_can_not_be_empty), toast());
        // None of the refused attempts may have created a post.
        assertTrue(daba().getMyTiezis().blockingFirst().getData().isEmpty());
    }

    @Test
    public void pictureGoneBeforeUploadAsksToRetry() throws Exception {
        Users.signInNew("阿丙");
        EditTieziActivity edit = editor(dabaMain(true));
        section(edit);
        type(edit, R.id.et_title, "标题");
        type(edit, R.id.et_content, "内容");
        File photo = jpeg("gone");
        picture(edit, Uri.fromFile(photo));
        until(() -> edit.findViewById(R.id.bt_xiugai).getVisibility() == View.VISIBLE);
        // The file is removed after the editor took the picture but before publish, so only the
        // upload step can find it missing.
        photo.delete();
        tap(edit, R.id.bt_publish);
        until(() -> string(R.string.upload_image_failed_please_retry).equals(toast()));
        // A failed upload keeps the editor open for a retry instead of finishing it.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void unreadablePictureIsRefused() {
        Users.signInNew("阿丁");
        EditTieziActivity edit = editor(dabaMain(true));
        Uri unreadable = Uri.parse("content://gallery.example/images/1");
        // The registered stream throws on its first read, so opening this content uri yields no
        // bytes; the editor is expected to answer with the permission-refused toast.
        shadowOf(edit.getContentResolver()).registerInputStream(unreadable, new java.io.InputStream() {
            @Override
            public int read() throws java.io.IOException {
                throw new java.io.IOException("unreadable");
            }
        });
        picture(edit, unreadable);
        assertEquals(string(R.string.permiss_be_refused), toast());
    }

    @Test
    public void editThenDeleteMyPostFromDabaMine() throws Exception {
        String[] a = account("阿戊");
        // The post is created through the API as this account, then signIn does the app's full
        // session set-up, which as alone skips.
        as(a);
        // A section, an area and an existing image url are set here so the edit can show that a
        // title-only change keeps them.
        post("旧标题" + a[1], "F", 11, "http://image.photos.example/daba/old");
        signIn(a);
        Activity main = dabaMain(true);
        tap(main, R.id.rb_mine);
        tap(main, R.id.bt_my_tiezi);
        Activity mine = next(main);
        assertTrue(mine instanceof MyTieziActivity);

        click(row(screen(mine), R.id.rv_tiezis, "旧标题" + a[1]).findViewById(R.id.bt_edit));
        Activity edit = next(mine);
        // The stored section "F" must show as the male string in tv_bankuai, proving the editor
        // was prefilled from the post.
        assertEquals(string(R.string.male), text(screen(edit), R.id.tv_bankuai));
        type(edit, R.id.et_title, "新标题" + a[1]);
        tap(edit, R.id.bt_publish);
        until(edit::isFinishing);
        // mine must list the new title once the editor finishes, so its list reloads on return.
        row(screen(mine), R.id.rv_tiezis, "新标题" + a[1]);
        DabaTiziSimple p = daba().getMyTiezis().blockingFirst().getData().get(0);
        // Section and image must come through the edit unchanged.
        assertEquals("F", p.getSection());
        assertEquals("http://image.photos.example/daba/old", p.getImage());

        click(row(screen(mine), R.id.rv_tiezis, "新标题" + a[1]).findViewById(R.id.bt_delete));
        dialog(mine, "WarningDialogFragment", R.id.bt_confirm);
        // Waits for the backend to drop the post first, then for the row to leave mine's list.
        until(() -> daba().getMyTiezis().blockingFirst().getData().isEmpty());
        until(() -> !texts(screen(mine)).contains("新标题" + a[1]));
    }
}
