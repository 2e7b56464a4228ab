/*
 * Robolectric tests open ChatFriendInfoActivity with either a "friend" (a Friend) or a "user" (a
 * User) parcelable, and check what the profile shows and starts. Friendships, the signed-in
 * account and the other account's nickname come from GroupSteps.befriend. The call test reads a
 * sticky EventBus event. The portrait tests compare backend and in-app user state, and the logout
 * test checks the IM session and a stored preference.
 */
package pritefen.zenratix.com.rxdayou.group;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import io.rong.imkit.RongIM;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.YuyinOrShipinEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** Viewing a profile, the call choice, the own portrait, logging out. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest extends GroupSteps {

    /**
     * The bundle key chooses the profile's mode: the tests use "friend" for someone else and
     * "user" for the signed-in account.
     */
    private Activity profile(String key, android.os.Parcelable who) {
        Bundle b = new Bundle();
        b.putParcelable(key, who);
        return open(ChatFriendInfoActivity.class, b);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void friendProfileShowsFreshInfo() {
        Friend friend = befriend("mi");
        Activity info = profile("friend", friend);
        // Waits until the profile has stored the friend's fetched info in UserDao, so the shown
        // fields come from the fresh lookup and not just from the parcelable.
        until(() -> new UserDao(info).queryUser(friend.getFriendDyuu()) != null);
        assertEquals("阿乙", text(info, R.id.tv_nickname));
        assertEquals(String.valueOf(friend.getFriendDyuu()), text(info, R.id.tv_dyuu));
    }

    @Test
    public void voiceCallOpensTheChatWithTheCallRequest() {
        Friend friend = befriend("da");
        // Camera and audio are granted up front so the call path is not held at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity info = profile("friend", friend);
        tap(info, R.id.bt_voice_video_call);
        // bt_yiyin is the voice choice, checked below through isYuyin().
        tapIn(dialog(), R.id.bt_yiyin);
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(String.valueOf(friend.getFriendDyuu()), chat.getData().getQueryParameter("targetId"));
        // removeStickyEvent both returns the call request and clears it from the default bus, so
        // later subscribers do not receive it again.
        YuyinOrShipinEvent call = EventBus.getDefault().removeStickyEvent(YuyinOrShipinEvent.class);
        assertTrue(call.isYuyin());
        assertEquals(friend.getFriendDyuu(), call.getTargetId());
    }

    @Test
    public void ownPortraitIsUploadedAndSaved() {
        Users.signInNew("阿戊");
        User me = PritefenApplication.getInstance().getCurrentUser();
        Activity info = profile("user", me);
        tap(info, R.id.head_image_container);
        // The photo flow: the picker dialog's take-photo button, then pickPhoto delivers an image,
        // which the app uploads.
        tapIn(dialog(), R.id.bt_take_photo);
        pickPhoto(info);
        until(() -> PritefenApplication.getInstance().getCurrentUser().getHeadImage() != null);
        String url = RetrofitHelper.getInstance().getUserService(info).getUserInfo(me.getDyuu()).blockingFirst().getData().getHeadImage();
        // The backend URL carries the user's dyuu followed by an underscore; passing url as the
        // message shows it when the check fails.
        assertTrue(url, url.startsWith("http://image.dy-uu.com/headImage/" + me.getDyuu() + "_"));
        assertEquals(url, PritefenApplication.getInstance().getCurrentUser().getHeadImage());
    }

    /** A friend's profile left open under one's own is not overwritten by the own portrait change. */
    @Test
    public void ownPortraitChangeLeavesAFriendsProfileAlone() {
        Friend friend = befriend("mi");
        // The friend's profile is opened and filled first, then the own profile is opened over it
        // and its portrait is changed.
        Activity friendInfo = profile("friend", friend);
        until(() -> new UserDao(friendInfo).queryUser(friend.getFriendDyuu()) != null);
        Activity info = profile("user", PritefenApplication.getInstance().getCurrentUser());
        tap(info, R.id.head_image_container);
        tapIn(dialog(), R.id.bt_take_photo);
        pickPhoto(info);
        // Waits both for the new head image and for the loading dialog fragment to close, so the
        // whole upload flow has ended before the friend's screen is checked.
        until(() -> PritefenApplication.getInstance().getCurrentUser().getHeadImage() != null
                && ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
        assertEquals("阿乙", text(friendInfo, R.id.tv_nickname));
        assertEquals(String.valueOf(friend.getFriendDyuu()), text(friendInfo, R.id.tv_dyuu));
    }

    @Test
    public void logoutOpensLogin() {
        Users.signInNew("阿己");
        Activity info = profile("user", PritefenApplication.getInstance().getCurrentUser());
        tap(info, R.id.bt_logout);
        // Logout starts the next screen later. peek leaves the intent in place, so
        // getNextStartedActivity can still read it below.
        until(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertNull(RongIM.getInstance().getCurrentUserId());
        // The flag is stored as the string "true".
        assertEquals("true", SharedPreferencesUtil.pop(info, "logout"));
    }
}
