/*
 * Covers what happens once a moment leaves the feed: its detail screen and photo viewer, a
 * friend's portrait, link moments, deletion, likes, and the per-user moments and
 * comment-notification screens. Data is set up through MomentService as one account with as, then
 * the app is signed in with signIn. The screen under test is reached either by tapping feed rows
 * or by starting MomentDetailActivity directly with a momentId extra. Screens that open are
 * checked through their type, their intent extras or their visible text.
 */
package pritefen.zenratix.com.rxdayou.moments;

import android.app.Activity;
import android.support.v7.widget.GridLayout;
import android.view.MotionEvent;
import android.view.View;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.DongtaiMessageActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.MomentDetailActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.OnesMomentActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.PictureLookupActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WebActivity;

import static org.junit.Assert.*;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.moments.Moments.*;

/** One moment opened from the feed, one person's moments, and the comment notifications. */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailTest {
    /**
     * The urls are only handed around as strings; the tests check that they reach the photo
     * viewer's extras in order.
     */
    private static final String IMAGE = "http://image.app.example/topic/1_";


    @Test
    public void openMomentFromFeedThenItsSecondPhoto() {
        String[] a = account("阿子");
        as(a);
        // Two image urls, so the detail's GridLayout is expected to hold exactly two children.
        moments().publishMoment("两张图", IMAGE + "1.jpg", IMAGE + "2.jpg").blockingFirst();
        signIn(a);
        View feed = feed();
        click(row(feed, R.id.rv_dongtai, "两张图"));
        Activity detail = next((Activity) feed.getContext());
        assertTrue(detail instanceof MomentDetailActivity);
        GridLayout images = detail.findViewById(R.id.image_container);
        until(() -> images.getChildCount() == 2);
        assertEquals("两张图", text(screen(detail), R.id.tv_content));

        // Tapping the second image must open the viewer with the whole list and index 1, not with
        // a list of just that photo.
        click(images.getChildAt(1));
        Activity look = next(detail);
        assertTrue(look instanceof PictureLookupActivity);
        assertEquals(IMAGE + "2.jpg", look.getIntent().getStringArrayListExtra("images").get(1));
        // -1 is only the fallback, so a missing index extra fails the check.
        assertEquals(1, look.getIntent().getIntExtra("index", -1));
    }

    @Test
    public void portraitOfAFriendsMomentOpensTheFriendsPage() {
        String[] a = account("阿乙"), b = account("阿丙");
        befriend(a, b);
        // befriend leaves the session as b's, so this moment is b's and shows in a's feed as a
        // friend's.
        moments().publishMoment("朋友的").blockingFirst();
        signIn(a);
        View feed = feed();
        Activity main = (Activity) feed.getContext();
        // the main screen stores the friend list while the feed loads; only a stored friend opens as one
        until(() -> new FriendDao(main).queryFriendByIdNoObserbable(Long.parseLong(a[1]), Long.parseLong(b[1])) != null);
        click(row(feed, R.id.rv_dongtai, "朋友的").findViewById(R.id.iv_portrait));
        // The portrait tap does not start the profile at once, so this waits until a started
        // activity is recorded before next takes it.
        until(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Activity profile = next(main);
        assertTrue(profile instanceof ChatFriendInfoActivity);
        // The Friend parcel handed to the profile must be b, matched by dyuu.
        assertEquals(Long.parseLong(b[1]), ((Friend) profile.getIntent().getParcelableExtra("friend")).getFriendDyuu());
    }

    @Test
    public void deleteMomentOnItsDetailClosesTheScreen() {
        String[] a = account("阿丁");
        as(a);
        long id = moments().publishMoment("详情里删").blockingFirst().getData().getTopicId();
        signIn(a);
        // The detail screen is opened directly with the moment's id, skipping the feed rows.
        Activity detail = start(MomentDetailActivity.class, new android.content.Intent(feed().getContext(), MomentDetailActivity.class).putExtra("momentId", id));
        // Waits for the content to load, so bt_delete acts on a shown moment.
        until(() -> "详情里删".equals(text(screen(detail), R.id.tv_content)));
        tap(detail, R.id.bt_delete);
        dialog(detail, "WarningDialogFragment", R.id.bt_confirm);
        until(detail::isFinishing);
        // Any status code other than 1 counts as the moment being gone.
        assertNotEquals(1, moments().obtainMomentDetail(id).blockingFirst().getStatusCode());
    }

    @Test
    public void linkMomentOpensItsPage() {
        String[] a = account("阿丑");
        as(a);
        // The title is passed on to WebActivity, while the feed row is found by the text "推荐一下".
        moments().shareMoment("好文章", "推荐一下", "http://page.example/a").blockingFirst();
        signIn(a);
        View feed = feed();
        click(row(feed, R.id.rv_dongtai, "推荐一下"));
        Activity web = next((Activity) feed.getContext());
        assertTrue(web instanceof WebActivity);
        assertEquals("好文章", web.getIntent().getStringExtra("title"));
        assertEquals("http://page.example/a", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void deletedMomentShowsNotFoundAndCloses() {
        String[] a = account("阿寅");
        as(a);
        long id = moments().publishMoment("马上删").blockingFirst().getData().getTopicId();
        // The moment is deleted before the app opens, so the detail lookup by id finds nothing.
        moments().deleteMoment(id).blockingFirst();
        signIn(a);
        Activity detail = start(MomentDetailActivity.class, new android.content.Intent(feed().getContext(), MomentDetailActivity.class).putExtra("momentId", id));
        until(detail::isFinishing);
        // The detail closes itself and shows the _31007 string as its toast.
        assertEquals(string(R.string._31007), toast());
    }

    @Test
    public void likeOnDetailAlreadyGivenElsewhereSaysSo() {
        String[] a = account("阿卯");
        as(a);
        long id = moments().publishMoment("详情点赞").blockingFirst().getData().getTopicId();
        signIn(a);
        Activity detail = start(MomentDetailActivity.class, new android.content.Intent(feed().getContext(), MomentDetailActivity.class).putExtra("momentId", id));
        until(() -> "详情点赞".equals(text(screen(detail), R.id.tv_content)));
        // The like is given through the API after the detail has loaded, so the screen still
        // offers a like; its tap then gets the already-praised answer.
        moments().zan(id).blockingFirst();
        tap(detail, R.id.bt_favorites);
        until(() -> string(R.string.you_praise_already).equals(toast()));
    }

    @Test
    public void feedHeaderOpensMyMomentsThenNotificationsOfComments() {
        String[] a = account("阿辰"), b = account("阿巳");
        as(a);
        long id = moments().publishMoment("我的一条").blockingFirst().getData().getTopicId();
        as(b);
        moments().comment("来看看", String.valueOf(id), null).blockingFirst();
        signIn(a);
        View feed = feed();
        // The nickname's parent is the tapped header area, which opens the user's own moments.
        click((View) feed.findViewById(R.id.tvNickname).getParent());
        Activity mine = next((Activity) feed.getContext());
        assertTrue(mine instanceof OnesMomentActivity);
        row(screen(mine), R.id.rv_dongtai, "我的一条");
        // The title is the nickname followed by the ones_moment string, set only after loading,
        // hence the wait.
        until(() -> ("阿辰" + string(R.string.ones_moment)).equals(text(screen(mine), R.id.tv_custom_title)));

        tap(mine, R.id.bt_message);
        Activity messages = next(mine);
        assertTrue(messages instanceof DongtaiMessageActivity);
        View message = row(screen(messages), R.id.recycle_view, "来看看");
        // tv_reference shows the text of the moment the comment was made on.
        assertEquals("我的一条", text(message, R.id.tv_reference));

        View refresh = messages.findViewById(R.id.rl_modulename_refresh);
        // Down at y 300, move to y 100, then up: an upward drag of 200 px on the refresh layout
        // asks for the next page, and with only one message there is none, hence the expected
        // toast.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
        until(() -> "无更多数据".equals(toast()));
    }
}
