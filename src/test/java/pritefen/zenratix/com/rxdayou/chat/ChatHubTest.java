/*
 * Robolectric tests drive the chat hub (ChatManagerActivity) against the test backend and the
 * RongIM client, using the shared Run and ChatSupport helpers. Each test first sets up accounts
 * and signs in. It then starts the hub with a "jump" extra and checks what the hub opens next,
 * what it shows, and what it leaves in local tables or system services. The version test adds a
 * download request shadow. It resets the backend's app version in finally, because that backend is
 * a static field shared with later tests.
 */
package pritefen.zenratix.com.rxdayou.chat;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.dao.RongDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchMiyouActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchQunzuActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StartActivity;
import pritefen.zenratix.com.rxdayou.receiver.RongPushReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.chat.ChatSupport.app;
import static pritefen.zenratix.com.rxdayou.chat.ChatSupport.nextIntent;

/** The chat hub (ChatManagerActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatHubTest {
    /**
     * Starts the hub with this "jump" extra. The tests pass 1000, after which the hub opens
     * SearchMiyouActivity at once, and -1, after which the tests only check screens their own taps
     * open.
     */
    static ChatManagerActivity hub(int jump) {
        return start(ChatManagerActivity.class, new Intent(app(), ChatManagerActivity.class).putExtra("jump", jump));
    }

    /** A message waits; the hub fetches and stores a token, connects, shows the badge; jump 1000 opens the search. */
    @Test
    public void hubConnectsImAndShowsUnread() {
        // The unread message must already exist before the hub starts. So "me" is registered, a
        // second account signs in and sends, and then "me" signs in again.
        String phone = Users.newPhone();
        long me = Users.register(phone, "abc123", "甲");
        Users.signInNew("乙");
        // A private text to "me", sent as 乙 with no callbacks; the test does not wait on the send
        // result.
        RongIM.getInstance().sendMessage(Message.obtain(String.valueOf(me), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("在吗")), null, null, null);
        Users.signIn(phone, "abc123");
        ChatManagerActivity hub = hub(1000);
        assertTrue(next(hub) instanceof SearchMiyouActivity);
        View badge = hub.findViewById(R.id.qq_point_message);
        // The badge shows only after the hub has connected the IM and read the unread count, which
        // happens later, so the test waits instead of checking once.
        until(() -> badge.getVisibility() == View.VISIBLE);
        // Exactly one message was sent, so the count reads "1"; trim drops padding around the
        // text.
        assertEquals("1", texts(badge).trim());
        // The token stored under "me" starts with the user id and a colon, which ties the token
        // the hub saved to this user.
        assertTrue(new RongDao(app()).queryTokenById(me).blockingFirst().get().getToken().startsWith(me + ":"));
    }

    /** App/init reports another version → dialog → confirm → download enqueued. */
    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void otherVersionOffersDownload() {
        // Any version other than the one restored in finally makes app init report another
        // version.
        TestApplication.backend.setAppVersion("9.9.9");
        try {
            Users.signInNew("丙");
            // The download needs write permission and legacy external storage;
            // LegacyStorageRequest then lets it target a public directory.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setIsExternalStorageLegacy(true);
            hub(-1);
            // The dialog appears only after the app init answer arrives, so the test waits for it.
            until(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(string(R.string.notice_new_version), texts(dialog.findViewById(R.id.tv_content)).trim());
            dialog.findViewById(R.id.bt_confirm).performClick();
            // Runs the work posted by the confirm click before the download manager is read;
            // without it the request count could still be 0.
            idle();
            ShadowDownloadManager dm = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, dm.getRequestCount());
        } finally {
            // Restored even when an assertion fails, so later tests see the default version.
            TestApplication.backend.setAppVersion("1.4.4");
        }
    }

    /** The add menu opens a search, the portrait opens the own profile, a clicked push opens the chat. */
    @Test
    public void addMenuPortraitAndPush() {
        User me = Users.signInNew("丁");
        ChatManagerActivity hub = hub(-1);
        tap(hub, R.id.bt_add_friend);
        // The add menu's rows come from the latest popup window's content. A RecyclerView creates
        // its rows only when laid out, so it is measured and laid out by hand at 500×1000 before
        // getChildAt can return the third row.
        RecyclerView menu = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 1000);
        menu.getChildAt(2).findViewById(R.id.text).performClick();
        idle();
        // The third menu row (index 2) leads to the group search.
        assertTrue(next(hub) instanceof SearchQunzuActivity);

        tap(hub, R.id.iv_portrait);
        Activity info = next(hub);
        assertTrue(info instanceof ChatFriendInfoActivity);

        new RongPushReceiver().onReceive(app(), new Intent("io.rong.push.CLICKED")
                .putExtra("targetId", "12345").putExtra("conversationType", 1));
        assertEquals(StartActivity.class.getName(), nextIntent(hub).getComponent().getClassName());
        idle();
        Intent chat = nextIntent(hub);
        assertEquals("private", chat.getData().getLastPathSegment());
        assertEquals(ConversationActivity.class.getName(), app().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        // The push handling leaves the IM signed in as the same user.
        assertEquals(String.valueOf(me.getDyuu()), RongIM.getInstance().getCurrentUserId());
    }

    /**
     * Robolectric refuses a public directory that is not a standard one from SDK 29 on; a phone lets
     * this targetSdk-28 app (legacy external storage) use one, as the framework's own code does.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        /**
         * Replaces the shadow's own version of this method. It builds the public directory,
         * creates it, sets it as the destination base and returns the real request, so builder
         * calls can be chained.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            java.io.File dir = Environment.getExternalStoragePublicDirectory(dirType);
            // The mkdirs result is ignored: it is false when the directory already exists, and the
            // destination is set either way.
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }
}
