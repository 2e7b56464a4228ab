package pritefen.zenratix.com.rxdayou.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Locale;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import pritefen.zenratix.com.rxdayou.Run;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ContactsManagerFragment;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;

import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.idle;
import static pritefen.zenratix.com.rxdayou.Run.start;
import static pritefen.zenratix.com.rxdayou.Run.texts;

/** Small helpers of the chat tests. */
final class ChatSupport {
    private ChatSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static FriendService friends() {
        return RetrofitHelper.getInstance().getFriendService(app());
    }

    static QunzuService quns() {
        return RetrofitHelper.getInstance().getQunzuService(app());
    }

    /** Set-up only: the backend session and the IM as this user (the app's own session is untouched). */
    static void as(String phone) {
        RongIM.init(app());
        UserService users = RetrofitHelper.getInstance().getUserService(app());
        users.loginByPhone(phone, "abc123").blockingFirst();
        RongIM.connect(users.getRcToken().blockingFirst().getData().getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    static void send(long target, Conversation.ConversationType type, String text) {
        RongIM.getInstance().sendMessage(Message.obtain(String.valueOf(target), type, TextMessage.obtain(text)), null, null, null);
    }

    /** Set-up only: a "mi" friendship asked by a and agreed by b (ends signed in as b). */
    static void befriend(String phoneA, long a, String phoneB, long b) {
        befriend("mi", phoneA, a, phoneB, b);
    }

    /** The same for a friendship of this kind ("mi" or "da"). */
    static void befriend(String type, String phoneA, long a, String phoneB, long b) {
        as(phoneA);
        long ga = friends().querGroups(type).blockingFirst().getData().get(0).getGroupId();
        friends().addFriend(b, type, ga, "", "你好", "search").blockingFirst();
        as(phoneB);
        long gb = friends().querGroups(type).blockingFirst().getData().get(0).getGroupId();
        friends().handleFriend(a, type, gb, "", "agree").blockingFirst();
    }

    /** Set-up only: a chat group made by the current backend user. */
    static long qun(String name) {
        return quns().createQunzu("", name).blockingFirst().getData().getGroupId();
    }

    /** Set-up only: the member asks to join, the master agrees (ends signed in as the master). */
    static void join(String memberPhone, long member, long qun, String masterPhone) {
        as(memberPhone);
        quns().applyJoinQunzu(qun).blockingFirst();
        as(masterPhone);
        quns().handleApply(qun, member, "agree").blockingFirst();
    }

    /** The chat screen as RongIM.startConversation opens it (rong://…/conversation/<type>?targetId=). */
    static ActivityController<ConversationActivity> chatScreen(Conversation.ConversationType type, long target) {
        Uri uri = Uri.parse("rong://" + app().getPackageName() + "/conversation/" + type.name().toLowerCase(Locale.US)
                + "?targetId=" + target + "&title=");
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup();
        idle();
        return c;
    }

    /** What this user's chat holds, oldest first. */
    static List<Message> history(Conversation.ConversationType type, long target) {
        return RongIM.getInstance().getHistoryMessages(type, String.valueOf(target));
    }

    /** The hub after its contacts pages stored this friend and this group (0: none) in the local tables. */
    static Activity hubWith(long me, long friend, long qun) {
        Activity hub = start(ChatManagerActivity.class, new Intent(app(), ChatManagerActivity.class));
        Run.until(() -> (friend == 0 || !TextUtils.isEmpty(new FriendDao(app()).queryFriendById(me, friend).blockingFirst().getId()))
                && (qun == 0 || new QunzuDao(app()).queryQunzus(me, qun).blockingFirst().getGroupId() == qun));
        return hub;
    }

    /** The shown page of the hub's contacts pager that is a fragment of this class and shows this text. */
    static View contactsPage(Activity hub, Class<? extends Fragment> page, String text) {
        View[] found = new View[1];
        Run.until(() -> {
            for (Fragment f : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
                if (!(f instanceof ContactsManagerFragment)) continue;
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(p) && texts(p.getView()).contains(text)) found[0] = p.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Unfolds a section by tapping its title until this text shows (the list may still be reloading, folded). */
    static void unfold(View page, String title, String shown) {
        Run.until(() -> {
            if (!texts(page).contains(shown)) tapText(page, title);
            return texts(page).contains(shown);
        });
    }

    /** Taps this text as a person would: the nearest view around it that takes clicks. */
    static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown row (a child of the list) holding this text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The next started screen's intent, as RongIM.startConversation built it. */
    static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The chat screen that the given screen opened with RongIM.startConversation (the manifest's rong:// filter). */
    static ConversationActivity chatOpenedBy(Activity from) {
        Intent intent = nextIntent(from);
        if (!ConversationActivity.class.getName().equals(app().getPackageManager().resolveActivity(intent, 0).activityInfo.name)) {
            throw new AssertionError("not a chat: " + intent);
        }
        return start(ConversationActivity.class, intent);
    }
}
