package pritefen.zenratix.com.rxdayou.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;

import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.start;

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

    /** The next started screen's intent, as RongIM.startConversation built it. */
    static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the chat as RongIM.startConversation does (from the given screen). */
    static ConversationActivity chat(Activity from, Conversation.ConversationType type, long target) {
        RongIM.getInstance().startConversation(from, type, String.valueOf(target), "");
        Intent intent = nextIntent(from);
        return start(ConversationActivity.class, intent);
    }
}
