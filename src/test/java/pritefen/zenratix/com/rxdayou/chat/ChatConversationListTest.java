package pritefen.zenratix.com.rxdayou.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.RongIM;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertTrue;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.chat.ChatSupport.*;

/** The conversation list on the hub's first page. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationListTest {
    long a, b, c, g;

    /** A (friend of B) has chats with B, with stranger C and in A's group; A is signed in. */
    private void chats() {
        String pa = Users.newPhone(), pb = Users.newPhone(), pc = Users.newPhone();
        a = Users.register(pa, "abc123", "阿明");
        b = Users.register(pb, "abc123", "阿红");
        c = Users.register(pc, "abc123", "阿强");
        befriend(pa, a, pb, b);
        send(a, PRIVATE, "在吗");
        as(pc);
        send(a, PRIVATE, "你好呀");
        as(pa);
        g = qun("户外群");
        send(g, GROUP, "大家好");
        Users.signIn(pa, "abc123");
    }

    /** The hub, and (after its contacts pages stored the friend and the group) the list shown again on resume. */
    private ActivityController<ChatManagerActivity> hub() {
        ActivityController<ChatManagerActivity> hub = Robolectric.buildActivity(ChatManagerActivity.class,
                new Intent(app(), ChatManagerActivity.class)).setup();
        until(() -> !TextUtils.isEmpty(new FriendDao(app()).queryFriendById(a, b).blockingFirst().getId())
                && new QunzuDao(app()).queryQunzus(a, g).blockingFirst().getGroupId() == g
                && new UserDao(app()).queryUserById(c).blockingFirst().get() != null);
        idle();
        until(() -> texts(list(hub.get())).contains("阿强"));
        Object shown = rows(hub.get());
        hub.pause().resume();
        until(() -> rows(hub.get()) != shown); // the list built again on resume
        return hub;
    }

    static Object rows(Activity hub) {
        return ((BaseQuickAdapter<?, ?>) list(hub).getAdapter()).getData();
    }

    static RecyclerView list(Activity hub) {
        return hub.findViewById(R.id.rv_message_list);
    }

    /** Names from the friend, from the stranger's profile (network, then the user table) and from the group. */
    @Test
    public void listNamesFriendStrangerAndGroup() {
        chats();
        RecyclerView list = list(hub().get());
        until(() -> texts(list).contains("阿红") && texts(list).contains("户外群") && texts(list).contains("阿强"));
    }

    /** A friend's row opens the private chat titled with the name; a group row the group chat, members stored. */
    @Test
    public void rowsOpenPrivateAndGroupChats() {
        chats();
        ChatManagerActivity hub = hub().get();
        until(() -> texts(list(hub)).contains("阿红"));
        row(list(hub), "阿红").performClick();
        Activity chat = chatOpenedBy(hub);
        TextView title = chat.findViewById(R.id.tv_custom_title);
        until(() -> title.getText().toString().contains("阿红"));

        row(list(hub), "户外群").performClick();
        Activity group = chatOpenedBy(hub);
        until(() -> "户外群".contentEquals(((TextView) group.findViewById(R.id.tv_custom_title)).getText()));
        until(() -> new GroupMemberDao(app()).queryMembers(g).blockingFirst().size() == 1);
    }

    /** The row's delete button removes the conversation. */
    @Test
    public void deleteConversation() {
        chats();
        ChatManagerActivity hub = hub().get();
        until(() -> texts(list(hub)).contains("户外群"));
        row(list(hub), "户外群").findViewById(R.id.conv_delete).performClick();
        until(() -> !texts(list(hub)).contains("户外群"));
    }

    /** The IM refuses (not connected) → remove_conversation_failed, the row stays. */
    @Test
    public void deleteConversationFailsWhenImIsOff() {
        chats();
        ChatManagerActivity hub = hub().get();
        until(() -> texts(list(hub)).contains("户外群"));
        RongIM.getInstance().logout();
        row(list(hub), "户外群").findViewById(R.id.conv_delete).performClick();
        until(() -> string(R.string.remove_conversation_failed).equals(toast()));
        assertTrue(texts(list(hub)).contains("户外群"));
    }
}
