package pritefen.zenratix.com.rxdayou.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;

import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.start;
import static pritefen.zenratix.com.rxdayou.Run.texts;

/** Small helpers of the chat tests. */
final class ChatSupport {
    private ChatSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * EventBus's default bus is static and outlives a test's Application: earlier tests' Applications
     * and screens would still hear this test's events (and re-initialise the IM). Keeps only this
     * test's Application, and drops sticky events.
     */
    @SuppressWarnings("unchecked")
    static void freshBus() throws Exception {
        EventBus bus = EventBus.getDefault();
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) f.get(bus)).keySet())) {
            if (s != app()) bus.unregister(s);
        }
        bus.removeAllStickyEvents();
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
        as(phoneA);
        long ga = friends().querGroups("mi").blockingFirst().getData().get(0).getGroupId();
        friends().addFriend(b, "mi", ga, "", "你好", "search").blockingFirst();
        as(phoneB);
        long gb = friends().querGroups("mi").blockingFirst().getData().get(0).getGroupId();
        friends().handleFriend(a, "mi", gb, "", "agree").blockingFirst();
    }

    /** Set-up only: a chat group made by the current backend user. */
    static long qun(String name) {
        return quns().createQunzu("", name).blockingFirst().getData().getGroupId();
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

    /** Opens the chat as the app's callers do (from the given screen). */
    static ConversationActivity chat(Activity from, Conversation.ConversationType type, long target) {
        RongIM.getInstance().startConversation(from, type, String.valueOf(target), "");
        return chatOpenedBy(from);
    }
}
