/*
 * Exercises the moments tab of ChatManagerActivity end to end. Moments and comments are created
 * through MomentService as one account, the app is signed in, and the rv_dongtai rows are then
 * driven by clicks, the per-row popup and the shared comment box. Each action is checked against
 * the backend through detail, which reads the moment back as the session's user, and mostly also
 * against the rows on screen. popup reads the latest PopupWindow the application shadow recorded,
 * so it has to run right after the row's button is clicked.
 */
package pritefen.zenratix.com.rxdayou.moments;

import android.view.View;
import android.widget.PopupWindow;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritefen.zenratix.com.rxdayou.entity.MomentDetail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.moments.Moments.*;

/** The moments tab (ChatManagerActivity tab 2): browse, like, comment, delete. */
@RunWith(RobolectricTestRunner.class)
public class MomentFeedTest {


    private static long publish(String[] as, String content) {
        // Switches the session to this account, so any later API call in the test acts as it too.
        as(as);
        return moments().publishMoment(content).blockingFirst().getData().getTopicId();
    }

    private static MomentDetail detail(long id) {
        return moments().obtainMomentDetail(id).blockingFirst().getData();
    }

    /** Opens the row's popup (as soon as the row shows) and taps one of its buttons. */
    private static void popup(View row, int button) {
        click(row.findViewById(R.id.bt_favorites_or_review));
        // The shadow keeps the most recently shown popup, which is the one the click above just
        // opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(p.getContentView().findViewById(button));
    }

    @Test
    public void feedShowsMineAndFriendsMomentsNewestFirstWithComments() {
        String[] a = account("阿甲"), b = account("阿乙");
        // befriend makes both accounts see each other's moments in the feed.
        befriend(a, b);
        long mine = publish(a, "甲的动态");
        publish(b, "乙的动态");
        // publish(b) left the session as b's, so this is b commenting on a's moment.
        moments().comment("真好看", String.valueOf(mine), null).blockingFirst();
        signIn(a);

        View feed = feed();
        android.support.v7.widget.RecyclerView list = feed.findViewById(R.id.rv_dongtai);
        // a's row is found through the comment it carries; b's newer moment must sit at a lower
        // adapter position.
        int minePos = list.getChildAdapterPosition(row(feed, R.id.rv_dongtai, "真好看"));
        assertTrue(list.getChildAdapterPosition(row(feed, R.id.rv_dongtai, "乙的动态")) < minePos);
    }

    @Test
    public void likeThenTapAgainUnlikes() {
        String[] a = account("阿丙");
        long id = publish(a, "点赞我");
        signIn(a);
        View feed = feed();

        popup(row(feed, R.id.rv_dongtai, "点赞我"), R.id.bt_praise);
        // The backend must record exactly one like before the row is expected to list the liker's
        // nickname.
        until(() -> detail(id).getZanList().size() == 1);
        until(() -> texts(row(feed, R.id.rv_dongtai, "点赞我").findViewById(R.id.rv_praise_all)).contains("阿丙"));

        // The same popup button a second time removes the like.
        popup(row(feed, R.id.rv_dongtai, "点赞我"), R.id.bt_praise);
        until(() -> detail(id).getZanList().isEmpty());
    }

    @Test
    public void commentOnMomentThenReplyToTheComment() {
        String[] a = account("阿丁");
        long id = publish(a, "评论我");
        signIn(a);
        View feed = feed();

        popup(row(feed, R.id.rv_dongtai, "评论我"), R.id.bt_review);
        // The comment box lives in the feed fragment's et_content, so text is set there rather
        // than in the row.
        type(feed, "第一条");
        // bt_send comes from the io.rong.imkit R class, not the app's own.
        click(feed.findViewById(io.rong.imkit.R.id.bt_send));
        View row = row(feed, R.id.rv_dongtai, "第一条");

        // Tapping an existing comment makes the next comment a reply to it.
        click(row.findViewById(R.id.rv_comments_all).findViewById(R.id.tv_content));
        type(feed, "回复一下");
        click(feed.findViewById(io.rong.imkit.R.id.bt_send));
        row(feed, R.id.rv_dongtai, "回复一下");
        MomentDetail d = detail(id);
        assertEquals(2, d.getCommentList().size());
        // The reply's partId must equal the first comment's id, e.g. a first comment with id 7
        // gives a reply with partId 7.
        assertEquals(d.getCommentList().get(0).getCommentId(), d.getCommentList().get(1).getPartId());
    }

    @Test
    public void blankCommentIsRefused() {
        String[] a = account("阿戊");
        long id = publish(a, "空评论");
        signIn(a);
        View feed = feed();
        popup(row(feed, R.id.rv_dongtai, "空评论"), R.id.bt_review);
        // Whitespace only, which must count as empty.
        type(feed, "  ");
        click(feed.findViewById(io.rong.imkit.R.id.bt_send));
        assertEquals(string(R.string.write_something_please), toast());
        assertTrue(detail(id).getCommentList().isEmpty());
    }

    @Test
    public void deleteMyCommentAfterConfirming() {
        String[] a = account("阿己");
        long id = publish(a, "删评论");
        moments().comment("要删的", String.valueOf(id), null).blockingFirst();
        signIn(a);
        View feed = feed();
        View comment = row(feed, R.id.rv_dongtai, "要删的").findViewById(R.id.rv_comments_all).findViewById(R.id.tv_content);
        // A long click on one's own comment asks for confirmation; idle lets the dialog show
        // before dialog looks it up by tag.
        comment.performLongClick();
        idle();
        dialog((android.app.Activity) feed.getContext(), "WarningDialogFragment", R.id.bt_confirm);
        until(() -> detail(id).getCommentList().isEmpty());
    }

    @Test
    public void deleteMyMomentAfterConfirming() {
        String[] a = account("阿庚");
        long id = publish(a, "删动态");
        signIn(a);
        View feed = feed();
        click(row(feed, R.id.rv_dongtai, "删动态").findViewById(R.id.bt_delete));
        dialog((android.app.Activity) feed.getContext(), "WarningDialogFragment", R.id.bt_confirm);
        // Waits for the backend to drop the moment first, then for its row to leave the feed.
        until(() -> moments().obtainMomentDetail(id).blockingFirst().getStatusCode() != 1);
        until(() -> !texts(feed.findViewById(R.id.rv_dongtai)).contains("删动态"));
    }

    /**
     * Sets the feed's comment box text directly, then idles so the screen reacts before the next
     * click.
     */
    private static void type(View screen, String text) {
        ((android.widget.TextView) screen.findViewById(R.id.et_content)).setText(text);
        idle();
    }
}
