/*
 * Tests group votes end to end: publishing one from the group chat's plugin board with a cover,
 * the vote-type wheel, the limits on theme and options, listing, voting and deleting. Screens
 * opened with startActivityForResult are reached through nextForResult, which keeps the starting
 * intent. returnResult hands the finished screen's result code and intent back to its starter,
 * publish to list first and then list to chat. Votes made outside the UI go through VoteService,
 * with vote() publishing one as master and then signing in the member.
 */
package pritefen.zenratix.com.rxdayou.group;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weigan.loopview.LoopView;
import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.VoteDetailVo;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.VoteService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ConversationActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.vote.PublishVoteActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.vote.VoteDetailActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.vote.VoteListActivity;
import pritefen.zenratix.com.rxdayou.rongcloud.VoteMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** Publishing a vote into the group chat, browsing votes, voting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class GroupVoteTest extends GroupSteps {

    /**
     * A VoteService from the app's RetrofitHelper, built with the application context.
     */
    private static VoteService votes() {
        return RetrofitHelper.getInstance().getVoteService(RuntimeEnvironment.getApplication());
    }

    /** A vote of the master in a group with a member; the member is signed in at the end. */
    private VoteDetailVo vote() {
        // The master (argument 0) is signed in, so the vote below is published as the group
        // master.
        long group = qunWithMember(0).getGroupId();
        // Type 0, an end time ten minutes ahead in seconds (milliseconds divided by 1000, plus
        // 600), no cover, and two options.
        VoteDetailVo vo = votes().publishVote(group, "周六去哪", 0, System.currentTimeMillis() / 1000 + 600, null, "爬山", "骑行")
                .blockingFirst().getData();
        // Leaves the member signed in so tests act as a voter; the author test signs the master
        // back in itself.
        Users.signIn(phones[1], "abc123");
        return vo;
    }

    private Activity detail(VoteDetailVo vo) {
        Activity detail = open(VoteDetailActivity.class, new Intent().putExtra("voteId", vo.getVoteId()));
        // Waits until both options are rendered as the two children of the selections container,
        // since tests click them by index.
        until(() -> ((ViewGroup) detail.findViewById(R.id.container_selections)).getChildCount() == 2);
        return detail;
    }

    /** The activity that the given one started for a result, opened. */
    private Activity nextForResult(Activity from, Intent[] started) {
        // The one-element array carries the request intent out to the caller, which later passes
        // it to returnResult so receiveResult can match it to the request.
        started[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        return openStarted(started[0]);
    }

    private static void returnResult(Activity finished, Activity to, Intent started) {
        until(finished::isFinishing);
        // Takes the result code and data the finished screen set and delivers them to the starter,
        // then idles so its handling runs.
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    @Test
    public void voteWithCoverIsPublishedIntoTheGroupChat() {
        long group = qunWithMember(0).getGroupId();
        // Storage permissions are granted before the chat opens, and idle lets work queued by the
        // grant run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idle();
        PritefenApplication.getInstance().changeModuleType(1); // as the groups page does before it opens a group chat
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Activity chat = open(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://" + app + "/conversation/group?targetId=" + group + "&title=")).setPackage(app));
        tap(chat, io.rong.imkit.R.id.iv_more);
        ViewGroup board = chat.findViewById(io.rong.imkit.R.id.rc_plugin_board);
        // Clicks each plugin whose label equals the vote string, which starts the vote list for a
        // result.
        for (int i = 0; i < board.getChildCount(); i++) {
            if (string(R.string.vote).equals(((TextView) board.getChildAt(i)).getText().toString())) board.getChildAt(i).performClick();
        }
        Intent[] toList = new Intent[1], toPublish = new Intent[1];
        Activity list = nextForResult(chat, toList);
        tap(list, R.id.tv_title_right);
        Activity publish = nextForResult(list, toPublish);
        type(publish, R.id.et_theme, "周六去哪");
        ((TextView) publish.findViewById(R.id.selection_1).findViewById(R.id.et_selection)).setText("爬山");
        ((TextView) publish.findViewById(R.id.selection_2).findViewById(R.id.et_selection)).setText("骑行");
        // Tapping selection_3 adds a third option row to the container.
        tap(publish, R.id.selection_3);
        // Child 0 of the container is the label, so child 3 is the option just added, whose hint
        // must be selection_of filled with 3.
        TextView third = (TextView) ((ViewGroup) publish.findViewById(R.id.container)).getChildAt(3).findViewById(R.id.et_selection);
        assertEquals(String.format(string(R.string.selection_of), 3), third.getHint().toString());
        third.setText("露营");
        tap(publish, R.id.iv_picture);
        // Row 1 of the list in the picture dialog leads to a photo pick, which pickPhoto then
        // answers.
        tapRowIn(dialog(), 1);
        pickPhoto(publish);
        // Waits until the latest dialog has closed before publishing.
        until(() -> dialog() != null && !dialog().isShowing());
        tap(publish, R.id.tv_title_right);
        returnResult(publish, list, toPublish[0]);
        returnResult(list, chat, toList[0]);

        // The last history message of the group is the vote just sent; its options print in list
        // form, in the order typed.
        List<Message> sent = RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, String.valueOf(group));
        VoteMessage message = (VoteMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("周六去哪", message.getTitle());
        assertEquals("[爬山, 骑行, 露营]", message.getSelections().toString());
        VoteDetailVo vo = votes().obtainVoteDetail(message.getId()).blockingFirst().getData();
        assertEquals(3, vo.getVoteOptionPoList().size());
        // The server detail has all three options and a cover uploaded under vote/.
        assertTrue(vo.getCover(), vo.getCover().contains("vote/"));
    }

    /** With two options the type wheel is [single, no limit]; "no limit" is published as type 1. */
    @Test
    public void twoOptionsOfferSingleOrNoLimit() {
        long group = qunWithMember(0).getGroupId();
        Activity publish = open(PublishVoteActivity.class, new Intent().putExtra("qun_id", group));
        type(publish, R.id.et_theme, "周六去哪");
        tap(publish, R.id.bt_vote_type);
        Dialog picker = dialog();
        // Drags the wheel one step to index 1; with two options the wheel holds single and no
        // limit, so this picks no limit.
        drag(find(picker.getWindow().getDecorView(), LoopView.class), 1);
        tapIn(picker, R.id.bt_complete);
        assertEquals(string(R.string.mutichoose_and_no_limit), ((TextView) publish.findViewById(R.id.tv_vote_type)).getText().toString());
        tap(publish, R.id.tv_title_right);
        until(publish::isFinishing);
        // The first vote on page 1 of the group's list has type "1".
        assertEquals("1", votes().obtainVoteList(String.valueOf(group), 1).blockingFirst().getData().get(0).getType());
    }

    @Test
    public void publishNeedsATheme() {
        Intent intent = new Intent().putExtra("qun_id", qunWithMember(0).getGroupId());
        Activity publish = open(PublishVoteActivity.class, intent);
        tap(publish, R.id.tv_title_right);
        assertEquals(string(R.string.theme_cannot_be_empty), toast());
    }

    /** Thirteen options added to the two make fifteen; the next add is refused. */
    @Test
    public void atMostFifteenOptions() throws InterruptedException {
        Activity publish = open(PublishVoteActivity.class, new Intent().putExtra("qun_id", qunWithMember(0).getGroupId()));
        // Fourteen taps: thirteen each add an option, 2 + 13 = 15, and the fourteenth is refused
        // with a toast.
        for (int i = 0; i < 14; i++) {
            tap(publish, R.id.selection_3);
            Thread.sleep(550); // taps within 500 ms of the last are dropped
        }
        // 17 children: the fifteen options plus the label and the add row.
        assertEquals(15 + 2, ((ViewGroup) publish.findViewById(R.id.container)).getChildCount()); // with the label and the add row
        assertEquals(string(R.string.most_15_selections), toast());
    }

    @Test
    public void votesAreListedAndOpened() {
        VoteDetailVo vo = vote();
        // parentId holds the group id as a string, parsed to the long the list screen expects.
        Intent intent = new Intent().putExtra("qun_id", Long.parseLong(vo.getParentId()));
        Activity list = open(VoteListActivity.class, intent);
        row(list, R.id.rv_data, 0).performClick();
        idle();
        Activity detail = next(list);
        until(() -> "周六去哪".equals(((TextView) detail.findViewById(R.id.tv_theme)).getText().toString()));
    }

    @Test
    public void memberVotes() {
        VoteDetailVo vo = vote();
        Activity detail = detail(vo);
        ((ViewGroup) detail.findViewById(R.id.container_selections)).getChildAt(1).performClick();
        tap(detail, R.id.bt_vote);
        until(() -> string(R.string.vote_success).equals(toast()));
        assertEquals("1", votes().obtainVoteDetail(vo.getVoteId()).blockingFirst().getData().getVoteOptionPoList().get(1).getVoteno());
    }

    @Test
    public void votingNeedsAChoice() {
        Activity detail = detail(vote());
        tap(detail, R.id.bt_vote);
        assertEquals(string(R.string.choose_selections_you_like), toast());
    }

    @Test
    public void authorDeletesTheVote() {
        VoteDetailVo vo = vote();
        // The master wrote the vote, so only when signed back in as master does the title's right
        // button offer deletion.
        Users.signIn(phones[0], "abc123");
        Activity detail = detail(vo);
        tap(detail, R.id.tv_title_right);
        tapIn(dialog(), R.id.bt_confirm);
        until(() -> string(R.string.delete_vote_success).equals(toast()));
        // After the delete the group's vote list on page 1 is empty.
        assertTrue(votes().obtainVoteList(vo.getParentId(), 1).blockingFirst().getData().isEmpty());
    }
}
