/*
 * Drives the chat screen under Robolectric against real accounts: setUp registers two fresh users
 * A and B before every test, and each test prepares server-side state by acting as one user
 * (sending messages, creating or joining a group), then signs A in and opens a private or group
 * chat with chatScreen. Interaction goes through typing into and tapping view ids. Outcomes are
 * checked on the conversation's IM history, on toasts, on the next started activity or on the
 * rendered message rows. Repeated taps on one button must be spaced with pause(), since the
 * buttons accept one click per 500 ms.
 */
package pritefen.zenratix.com.rxdayou.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.AddFriendActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChooseMentionMemberActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.QunInfoActivity;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.chat.ChatSupport.*;

/** The chat screen (ConversationActivity and the app's ConversationFragment). */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
    /**
     * Phone numbers of the two users, kept so a test can switch the acting account with as() or
     * sign in again.
     */
    String pa, pb;
    /**
     * User ids returned by registration; b is also the private conversation's target id and, as a
     * string, B's blacklist entry.
     */
    long a, b;

    /**
     * Runs before every test, so no two tests share accounts; the password given here is the one
     * later signIn calls repeat.
     */
    @Before
    public void setUp() throws Exception {
        pa = Users.newPhone();
        pb = Users.newPhone();
        a = Users.register(pa, "abc123", "阿明");
        b = Users.register(pb, "abc123", "阿红");
    }

    /** B (a stranger) wrote to A; A is signed in. */
    private void wrote() {
        // Sent while acting as B, so A's conversation with B already holds one message, and the
        // tests count history up from that 1.
        as(pb);
        send(a, PRIVATE, "在吗");
        // Signing in as A comes last, so the screens opened afterwards show A's side of the
        // conversation.
        Users.signIn(pa, "abc123");
    }

    /**
     * Blocking sleep for tests that tap the same button twice, such as bt_voice to start and then
     * stop a recording.
     */
    static void pause() {
        try {
            Thread.sleep(600); // the app's buttons take one click per 500 ms
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so callers need no throws clause and the test
            // fails instead of running on after too short a wait.
            throw new IllegalStateException(e);
        }
    }

    /** Text through bt_send, a voice message through bt_voice (record, stop), the plugin board through iv_more. */
    @Test
    public void sendTextVoiceAndOpenPlugins() {
        wrote();
        // Granted on the shadow application before the screen opens, since the voice tap below
        // records audio.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConversationActivity chat = chatScreen(PRIVATE, b).get();
        type(chat, R.id.rc_edit_text, "你好");
        tap(chat, R.id.bt_send);
        // History starts at 1 (B's message from wrote), so a size of 2 means the typed text went
        // out, and index 1 holds it.
        until(() -> history(PRIVATE, b).size() == 2);
        assertEquals("你好", ((TextMessage) history(PRIVATE, b).get(1).getContent()).getContent());

        // The first bt_voice tap starts recording and shows the hint; the second, after pause(),
        // stops it and sends, and without the sleep it would fall inside the 500 ms window.
        tap(chat, R.id.bt_voice);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rc_voice_hint).getVisibility());
        pause();
        tap(chat, R.id.bt_voice);
        until(() -> history(PRIVATE, b).size() == 3);
        assertTrue(history(PRIVATE, b).get(2).getContent() instanceof VoiceMessage);

        tap(chat, R.id.iv_more);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rc_plugin_board).getVisibility());
    }

    /** An empty input is not sent. */
    @Test
    public void emptyTextIsRefused() {
        wrote();
        ConversationActivity chat = chatScreen(PRIVATE, b).get();
        // Whitespace alone counts as empty: two spaces are refused with the toast, and history
        // stays at B's single message.
        type(chat, R.id.rc_edit_text, "  ");
        tap(chat, R.id.bt_send);
        assertEquals(string(R.string.write_something_first), toast());
        assertEquals(1, history(PRIVATE, b).size());
    }

    /** A picked photo and a camera photo go out as image messages (SendImageEvent → ConversationFragment). */
    @Test
    public void sendPickedAndCameraPhotos() throws IOException {
        wrote();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ConversationActivity chat = chatScreen(PRIVATE, b).get();
        // An 8x8 JPEG in the cache dir gives the picker result a real file, whose Uri the image
        // message must carry unchanged.
        File photo = new File(app().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(chat, R.id.iv_pic);
        // The tap starts a GET_CONTENT activity for result; receiveResult then hands the file back
        // as if the user had picked it.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        until(() -> history(PRIVATE, b).size() == 2);
        assertEquals(Uri.fromFile(photo), ((ImageMessage) history(PRIVATE, b).get(1).getContent()).getRemoteUri());

        tap(chat, R.id.iv_camera);
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data Intent, so the image's location cannot come from the
        // result; the assertion below only checks its pritefen/photo_ part.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        until(() -> history(PRIVATE, b).size() == 3);
        assertTrue(((ImageMessage) history(PRIVATE, b).get(2).getContent()).getRemoteUri().getPath().contains("/pritefen/photo_"));
    }

    /** No gallery to pick from → allow_permission_photo. */
    @Test
    public void photoPickFailureIsShown() {
        wrote();
        ConversationActivity chat = chatScreen(PRIVATE, b).get();
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the Intent, so the gallery pick fails and the app's failure toast is expected.
        shadowOf(app()).checkActivities(true);
        tap(chat, R.id.iv_pic);
        assertEquals(string(R.string.allow_permission_photo), toast());
    }

    /** The red packet button reaches jrmf360's send screen, which never pays, so nothing is sent. */
    @Test
    public void redPacketIsNeverSent() {
        wrote();
        ConversationActivity chat = chatScreen(PRIVATE, b).get();
        tap(chat, R.id.iv_red_package);
        idle();
        // No activity is recorded as started and history stays at B's one message, so tapping the
        // button sent nothing.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
        assertEquals(1, history(PRIVATE, b).size());
    }

    /** A stranger's chat shows the bar; block (label flips, IM blacklist), then add (AddFriend, "da", "tree"). */
    @Test
    public void strangerBarBlocksAndBefriends() {
        wrote();
        ConversationActivity chat = chatScreen(PRIVATE, b).get();
        // The add button's parent is taken as the stranger bar; it becomes visible asynchronously,
        // hence the wait.
        View bar = (View) chat.findViewById(R.id.bt_add_to_friend).getParent();
        until(() -> bar.getVisibility() == View.VISIBLE);
        tap(chat, R.id.bt_add_to_black_list);
        until(() -> string(R.string.has_added).equals(toast()));
        assertTrue(texts(chat.findViewById(R.id.bt_add_to_black_list)).contains(string(R.string.remove_from_black_list)));
        // A one-element array lets the anonymous callback hand its result to the lambda polled
        // below; null means no answer yet, and onError leaves it null, so the wait keeps going.
        String[][] blocked = new String[1][];
        RongIM.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] ids) {
                blocked[0] = ids;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        until(() -> blocked[0] != null);
        // B's id as a string is the first blacklist entry, which shows the block reached the IM
        // and not only the button label.
        assertEquals(String.valueOf(b), blocked[0][0]);

        tap(chat, R.id.bt_add_to_friend);
        Intent add = shadowOf(chat).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());
        // The extras are compared with what the stranger bar passes; ChatFindTest's phone search
        // passes 1024 and phoneNo instead.
        assertEquals(1025, add.getIntExtra("friend_type", 0));
        assertEquals("tree", add.getStringExtra("addWay"));
    }

    /** The group button opens the group's info; a friend's portrait in a private chat the friend's profile. */
    @Test
    public void profilesFromChat() {
        // Unlike wrote(), A and B become friends first, so the private chat is with a friend whose
        // portrait opens the friend profile.
        befriend(pa, a, pb, b);
        send(a, PRIVATE, "在吗");
        as(pa);
        long g = qun("户外群");
        Users.signIn(pa, "abc123");
        hubWith(a, b, g);
        ActivityController<ConversationActivity> gc = chatScreen(GROUP, g);
        ConversationActivity group = gc.get();
        until(() -> group.findViewById(R.id.bt_qunzu).getVisibility() == View.VISIBLE);
        tap(group, R.id.bt_qunzu);
        assertTrue(next(group) instanceof QunInfoActivity);
        gc.pause().stop().destroy(); // back out of the group chat

        ConversationActivity chat = chatScreen(PRIVATE, b).get();
        ListView list = chat.findViewById(R.id.rc_list);
        // A single row means the one earlier message is rendered; child 0 is that row, and its
        // rc_left view is the sender's portrait.
        until(() -> list.getChildCount() == 1);
        ImageView portrait = list.getChildAt(0).findViewById(R.id.rc_left);
        // the app's adapter has loaded the sender (its own default portrait shows)
        until(() -> shadowOf(portrait.getDrawable()).getCreatedFromResId() == R.mipmap.ic_logo_blue);
        portrait.performClick();
        until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Activity profile = next(chat);
        assertTrue(profile instanceof ChatFriendInfoActivity);
        assertTrue(profile.getIntent().hasExtra("friend"));
    }

    /** A group chat names a member by the group card, and one without a card by the nickname. */
    @Test
    public void groupChatNamesByCardOrNickname() {
        String pc = Users.newPhone();
        // A third member is needed so that one sender has a group card and another does not.
        long c = Users.register(pc, "abc123", "阿青");
        as(pa);
        long g = qun("户外群");
        join(pb, b, g, pa);
        join(pc, c, g, pa);
        as(pc);
        // C sets a group card before posting while B posts without one, so the two messages cover
        // both ways of naming a sender.
        quns().updateQunCard(g, "小青").blockingFirst();
        send(g, GROUP, "我带帐篷");
        as(pb);
        send(g, GROUP, "周六去吗");
        Users.signIn(pa, "abc123");
        ActivityController<ConversationActivity> first = chatScreen(GROUP, g); // stores the members and the senders
        until(() -> new GroupMemberDao(app()).queryMembers(g).blockingFirst().size() == 3
                && new UserDao(app()).queryUser(b) != null && new UserDao(app()).queryUser(c) != null);
        // The first screen is destroyed and a second one opened, so the names checked next are
        // shown by a screen opened after the members and senders were stored.
        first.pause().stop().destroy();

        ConversationActivity chat = chatScreen(GROUP, g).get();
        ListView list = chat.findViewById(R.id.rc_list);
        until(() -> "小青".equals(senderName(list, "我带帐篷"))); // the cards are loaded
        type(chat, R.id.rc_edit_text, "去");
        tap(chat, R.id.bt_send);
        // Three rows are C's and B's messages plus A's own reply.
        until(() -> list.getChildCount() == 3);
        until(() -> !senderName(list, "周六去吗").isEmpty());
        assertEquals("阿红", senderName(list, "周六去吗"));
    }

    /**
     * Returns the rc_title text of the first child row whose texts contain the message, or an
     * empty string when no row matches, so callers wait for a non-empty name before comparing.
     */
    private static String senderName(ListView list, String message) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(message)) {
                return ((TextView) list.getChildAt(i).findViewById(io.rong.imkit.R.id.rc_title)).getText().toString();
            }
        }
        return "";
    }

    /** '@' in a group chat opens the member chooser; a member, then (master) everyone, lands in the input. */
    @Test
    public void mentionMemberAndEveryone() {
        as(pa);
        long g = qun("户外群");
        join(pb, b, g, pa);
        Users.signIn(pa, "abc123");
        ActivityController<ConversationActivity> c = chatScreen(GROUP, g);
        ConversationActivity chat = c.get();
        // Both members, A and B, must be stored before '@' is typed, so the chooser can list B.
        until(() -> new GroupMemberDao(app()).queryMembers(g).blockingFirst().size() == 2);
        EditText input = chat.findViewById(R.id.rc_edit_text);
        // The '@' is appended straight to the Editable rather than typed; next() then returns the
        // chooser it started.
        input.getText().append("@");
        Activity chooser = next(chat);
        assertTrue(chooser instanceof ChooseMentionMemberActivity);
        android.support.v7.widget.RecyclerView members = chooser.findViewById(R.id.rv_members);
        until(() -> texts(members).contains("阿红"));
        row(members, "阿红").performClick();
        idle();
        // The chosen name is inserted after the '@' and followed by a space.
        assertEquals("@阿红 ", input.getText().toString());

        input.getText().append("@");
        Activity chooser2 = next(chat);
        c.pause().stop(); // the chooser covers the chat
        android.support.v7.widget.RecyclerView members2 = chooser2.findViewById(R.id.rv_members);
        until(() -> texts(members2).contains(string(R.string.all_members)));
        tapText(members2, string(R.string.all_members));
        // Choosing everyone finishes the chooser; the chat is then brought back through restart,
        // start and resume before its input is read.
        assertTrue(chooser2.isFinishing());
        c.restart().start().resume();
        // Both mentions now sit in the input in the order chosen, each followed by a space.
        assertEquals("@阿红 @" + string(R.string.all_members) + " ", input.getText().toString());
    }

    /** The group's members cannot be loaded (the group is gone) → the server's message. */
    @Test
    public void mentionInGoneGroupShowsServerMessage() {
        as(pa);
        long g = qun("旧群");
        // The group is dissolved before A opens the chat, so the chooser's member load fails and
        // the toast checked below is the server's error text.
        quns().dissolutionQun(g).blockingFirst();
        Users.signIn(pa, "abc123");
        ConversationActivity chat = chatScreen(GROUP, g).get();
        ((EditText) chat.findViewById(R.id.rc_edit_text)).getText().append("@");
        Activity chooser = next(chat);
        assertTrue(chooser instanceof ChooseMentionMemberActivity);
        until(() -> "内容不存在".equals(toast()));
    }
}
