/*
 * Robolectric tests cover MoreChatInfoActivity for a friend made by GroupSteps.befriend: remark,
 * friend group, mute, promotion and deletion. settings() first stores the friend and the groups of
 * its kind in the local tables, as the contacts page would, and then opens the screen. Changes are
 * checked on the screen and on the backend through friends(). Mute is checked by opening a second
 * screen, and deletion also checks the local friend row.
 */
package pritefen.zenratix.com.rxdayou.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.MoreChatInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.NewFriendsNoticeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** Friend settings (remark, group, mute, promote) and deleting a friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendSettingsTest extends GroupSteps {

    /** The friend as the contacts page has it: saved locally with the groups of its kind. */
    private Activity settings(Friend friend) {
        Context app = RuntimeEnvironment.getApplication();
        // Groups of the friend's own kind, read from the backend, are stored locally first; the
        // group chooser lists from them.
        new GroupDao(app).saveGroups(friends().querGroups(friend.getFriendType()).blockingFirst().getData()).blockingFirst();
        // The friend is stored locally under its own kind.
        new FriendDao(app).saveFriend(FriendDB.convert(friend, friend.getFriendType())).blockingFirst();
        Bundle b = new Bundle();
        b.putParcelable("friend", friend);
        return open(MoreChatInfoActivity.class, b);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void remarkAndGroupAreChanged() {
        Friend friend = befriend("mi");
        // Created before settings() runs, so "同事" is among the groups stored locally and listed in
        // the chooser.
        long group = friends().addGroup("同事", "mi").blockingFirst().getData().getGroupId();
        Activity more = settings(friend);
        tap(more, R.id.bt_remarks);
        Activity edit = next(more);
        type(edit, R.id.et_content, "老乙");
        tap(edit, R.id.tv_title_right);
        // The remark edit page returns and the screen updates later, so the test waits for the new
        // text.
        until(() -> "老乙".equals(text(more, R.id.tv_remarks)));
        assertEquals("老乙", friends().queryFriends("mi").blockingFirst().getData().get(0).getRemark());

        tap(more, R.id.bt_fenzu);
        Activity choose = next(more);
        int row = 0;
        while (!"同事".equals(((TextView) row(choose, R.id.rv_groups, row).findViewById(R.id.tv_group_name)).getText().toString())) row++;
        tapRow(choose, R.id.rv_groups, row, R.id.layout_parent);
        until(() -> "同事".equals(text(more, R.id.tv_fenzu)));
        // The backend friend now belongs to the group created above.
        assertEquals(group, friends().queryFriends("mi").blockingFirst().getData().get(0).getGroupId());
    }

    @Test
    public void tooLongRemarkIsRefused() {
        Activity more = settings(befriend("mi"));
        tap(more, R.id.bt_remarks);
        Activity edit = next(more);
        // Twenty-one characters, one over the limit of 20 that the expected toast names.
        type(edit, R.id.et_content, "一二三四五六七八九十一二三四五六七八九十一");
        tap(edit, R.id.tv_title_right);
        // The toast is built from two string parts around the number 20.
        assertEquals(string(R.string.this_content_length_limit_part1) + 20 + string(R.string.this_content_length_limit_part2), toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void muteStaysOn() {
        Friend friend = befriend("da");
        Activity more = settings(friend);
        // Waits until the box shows unmuted, so the single tap below turns muting on.
        until(() -> !((CheckBox) more.findViewById(R.id.cb_setting_of_notice)).isChecked());
        tap(more, R.id.cb_setting_of_notice);
        Bundle b = new Bundle();
        b.putParcelable("friend", friend);
        // A new screen for the same friend reads the setting back, showing that it outlived the
        // first screen.
        Activity again = open(MoreChatInfoActivity.class, b);
        until(() -> ((CheckBox) again.findViewById(R.id.cb_setting_of_notice)).isChecked());
    }

    @Test
    public void promotionIsAcceptedByTheFriend() {
        Friend friend = befriend("da");
        Activity more = settings(friend);
        // The promotion request is sent from the "da" friendship toward "mi".
        tap(more, R.id.bt_convert_to_mi_you);
        until(() -> string(R.string.notice_convert_message_send).equals(toast()));
        // phones[1] is the friend's account, which must accept the promotion.
        Users.signIn(phones[1], "abc123");
        Activity notices = open(NewFriendsNoticeActivity.class, (Bundle) null);
        tapRow(notices, R.id.rv_notices, 0, R.id.bt_agree);
        // Once the "mi" list is no longer empty, the "da" list must be empty: the friendship moved
        // instead of being copied.
        until(() -> !friends().queryFriends("mi").blockingFirst().getData().isEmpty());
        assertTrue(friends().queryFriends("da").blockingFirst().getData().isEmpty());
    }

    @Test
    public void deletedFriendIsGone() {
        Friend friend = befriend("mi");
        Activity more = settings(friend);
        tap(more, R.id.bt_delete_friend);
        tapIn(dialog(), R.id.bt_confirm);
        until(() -> string(R.string.delete_friend_success).equals(toast()));
        // After deletion the screen starts the chat hub.
        assertEquals(ChatManagerActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertTrue(friends().queryFriends("mi").blockingFirst().getData().isEmpty());
        // The local row, keyed by the owner's and the friend's dyuu, is removed too.
        assertNull(new FriendDao(more).queryFriendByIdNoObserbable(friend.getDyuu(), friend.getFriendDyuu()));
    }
}
