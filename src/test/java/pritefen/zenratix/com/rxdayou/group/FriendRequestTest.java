/*
 * Robolectric tests cover the add-friend page, the friend group chooser and the new-friend notice
 * list, built on GroupSteps and Run. addFriend registers a target account, signs in as a fresh
 * asker and opens AddFriendActivity with the target's backend info. The group tests reach the
 * chooser from that page. The notice tests use GroupSteps.request, sign in as the receiver and act
 * on the first notice. Each test checks the screen, toasts, the backend (through friends()) and,
 * where relevant, the local DAOs.
 */
package pritefen.zenratix.com.rxdayou.group;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.AddFriendActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.NewFriendsNoticeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** Picking or creating a friend group, and friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest extends GroupSteps {

    /** The add-friend page of a new account (no friend groups stored locally yet) for another one. */
    private Activity addFriend() {
        // The target is registered before the asker signs in, so the asker is the current user
        // when the page opens.
        long other = Users.register(Users.newPhone(), "abc123", "阿丁");
        Users.signInNew("阿丙");
        // The target's profile is read from the backend and passed as the page's "user"
        // parcelable.
        User user = RetrofitHelper.getInstance().getUserService(RuntimeEnvironment.getApplication())
                .getUserInfo(other).blockingFirst().getData();
        Bundle b = new Bundle();
        b.putParcelable("user", user);
        b.putInt("friend_type", 1024);
        b.putString("addWay", "dyuu");
        return open(AddFriendActivity.class, b);
    }

    private Activity chooseGroupFromAddFriend() {
        Activity add = addFriend();
        // Only taps the group row; callers take the opened chooser with next(add).
        tap(add, R.id.layout_choose_group);
        return add;
    }

    /** With no group to put the friend in, no error shows and send does nothing (no loading left up). */
    @Test
    public void sendingWithoutAGroupShowsNoLoading() {
        Activity add = addFriend();
        long me = PritefenApplication.getInstance().getCurrentUser().getDyuu();
        // The new account has no "mi" groups stored locally, which is the case under test.
        assertTrue(new GroupDao(add).queryGroups(me, "mi").blockingFirst().isEmpty());
        sleep(); // the default group lookup answers meanwhile
        // Send is tapped with no group to put the friend in.
        tap(add, R.id.tv_title_right);
        // Neither a loading fragment nor a toast may remain after that tap.
        assertNull(((FragmentActivity) add).getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        assertNull(toast());
    }

    @Test
    public void newGroupIsCreatedAndPicked() {
        Activity add = chooseGroupFromAddFriend();
        Activity choose = next(add);
        tap(choose, R.id.bt_add_to_new);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_group_name)).setText("大学同学");
        tapIn(d, R.id.bt_add);
        // The chooser finishes once the group is created and picked; the add page then shows the
        // name, and the backend lists it among the "mi" groups.
        until(choose::isFinishing);
        assertEquals("大学同学", ((TextView) add.findViewById(R.id.tv_group)).getText().toString());
        assertTrue(friends().querGroups("mi").blockingFirst().getData().stream().anyMatch(g -> "大学同学".equals(g.getGroupName())));
    }

    @Test
    public void emptyGroupNameIsRefused() {
        Activity choose = next(chooseGroupFromAddFriend());
        tap(choose, R.id.bt_add_to_new);
        // An empty name: a toast explains the refusal and the chooser stays open.
        tapIn(dialog(), R.id.bt_add);
        assertEquals(string(R.string.group_name_cannot_be_null), toast());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void agreeingARequestMakesFriends() {
        // p[1] is the receiving account's phone; asker holds the dyuu of the account that sent the
        // request.
        String[] p = request("mi");
        long a = asker;
        User b = Users.signIn(p[1], "abc123");
        Activity notices = open(NewFriendsNoticeActivity.class, (Bundle) null);
        // Agrees through the first notice row's own button.
        tapRow(notices, R.id.rv_notices, 0, R.id.bt_agree);
        until(() -> string(R.string.add_friend_success).equals(toast()));
        assertTrue(friends().queryFriends("mi").blockingFirst().getData().stream().anyMatch(f -> f.getFriendDyuu() == a));
        // The local friend row is written after the backend answer, so the test waits for it
        // instead of asserting once.
        until(() -> new FriendDao(notices).queryFriendByIdNoObserbable(b.getDyuu(), a) != null);
    }

    @Test
    public void refusingFromTheDetailPage() {
        String[] p = request("da");
        Users.signIn(p[1], "abc123");
        Activity notices = open(NewFriendsNoticeActivity.class, (Bundle) null);
        // Tapping the row body opens the notice detail, where the refusal happens.
        tapRow(notices, R.id.rv_notices, 0, R.id.layout_parent);
        Activity detail = next(notices);
        tap(detail, R.id.bt_refuse);
        // After refusing, the detail page's message switches to the refused text.
        until(() -> ((TextView) detail.findViewById(R.id.tv_notice_message)).getText().toString()
                .equals(string(R.string.you_has_refuse_this_request)));
        // The first backend notice records "refuse", and no "da" friend was created.
        assertEquals("refuse", friends().queryFriendNotices().blockingFirst().getData().get(0).getOperation());
        assertTrue(friends().queryFriends("da").blockingFirst().getData().isEmpty());
    }
}
