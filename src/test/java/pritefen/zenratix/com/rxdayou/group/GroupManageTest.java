/*
 * Tests the group info and members screens: the member count and profiles, the member's own card,
 * renaming, changing the logo, leaving, dissolving and removing members. Each test starts from
 * qunWithMember, which gives a group of a master (phones[0]) and a joined member (phones[1]). Its
 * argument, 0 or 1, chooses who is signed in and so whether the screen acts as master or member.
 * Results are read from the group service and, where the app also writes locally, from QunzuDao or
 * GroupMemberDao. Those reads are polled with until, since the writes finish after the tap.
 */
package pritefen.zenratix.com.rxdayou.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.QunInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.QunMembersActiviy;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** A group's info and members, the card, editing, leaving or dissolving, removing a member. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest extends GroupSteps {

    /**
     * The info screen takes the whole Qunzu as the parcelable extra "qunzu"; members below gets
     * only the id under "qun_id".
     */
    private Activity info(Qunzu qunzu) {
        Bundle b = new Bundle();
        b.putParcelable("qunzu", qunzu);
        return open(QunInfoActivity.class, b);
    }

    private Activity members(Qunzu qunzu) {
        Bundle b = new Bundle();
        b.putLong("qun_id", qunzu.getGroupId());
        return open(QunMembersActiviy.class, b);
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void infoListsMembersAndOpensTheirProfiles() {
        Activity info = info(qunWithMember(0));
        // Two people, the master and the member, so the count reads "2" followed by the members
        // suffix from resources.
        until(() -> text(info, R.id.tv_members_count).equals("2" + string(R.string.ming_qun_members)));
        tap(info, R.id.qun_people_container);
        Activity members = next(info);
        // row waits until the adapter holds more than four items, lays the list out at 1080x4000
        // and fails if row 4 has no holder.
        row(members, R.id.rv_members, 4);
        // Row 0 holds the search view; tapping it starts the member search screen.
        tapRow(members, R.id.rv_members, 0, R.id.search_view);
        Activity search = next(members);
        // Row 1 of the results must lead to a stranger's profile, started once the click's work
        // has run.
        row(search, R.id.rv_result, 1).performClick();
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(StrangerInfoActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void membersPageSavesTheMembers() {
        Qunzu qunzu = qunWithMember(1);
        Activity members = members(qunzu);
        // The screen stores the members locally, and the test polls until both appear under the
        // group id.
        until(() -> new GroupMemberDao(members).queryMembers(qunzu.getGroupId()).blockingFirst().size() == 2);
    }

    @Test
    public void cardIsChanged() {
        Qunzu qunzu = qunWithMember(1);
        Activity info = info(qunzu);
        tap(info, R.id.bt_qun_card);
        Activity edit = next(info);
        type(edit, R.id.et_content, "小李");
        tap(edit, R.id.tv_title_right);
        // The new card shows on the info screen after the editor finishes, then is also checked on
        // the server and in the local row.
        until(() -> "小李".equals(text(info, R.id.tv_qun_card)));
        assertEquals("小李", quns().queryQunzu().blockingFirst().getData().get(0).getCard());
        // Local lookup by the group's user id and group id; it is polled because the local save
        // finishes after the screen updates.
        until(() -> "小李".equals(new QunzuDao(info).queryQunzus(qunzu.getUserId(), qunzu.getGroupId()).blockingFirst().getCard()));
    }

    @Test
    public void masterRenamesTheGroup() {
        Activity info = info(qunWithMember(0));
        tap(info, R.id.tv_title_right);
        Activity manage = next(info);
        tap(manage, R.id.bt_change_qun_name_or_introduce);
        Activity change = next(manage);
        type(change, R.id.et_qun_nickname, "周末徒步");
        type(change, R.id.et_qun_introduce, "每周六出发");
        tap(change, R.id.tv_title_right);
        until(change::isFinishing);
        assertEquals(string(R.string.change_qun_info_success), toast());
        Qunzu now = quns().queryQunzu().blockingFirst().getData().get(0);
        assertEquals("周末徒步", now.getName());
        assertEquals("每周六出发", now.getIntroduce());
    }

    @Test
    public void emptyNameIsRefused() {
        Activity info = info(qunWithMember(0));
        tap(info, R.id.tv_title_right);
        Activity manage = next(info);
        tap(manage, R.id.bt_change_qun_name_or_introduce);
        Activity change = next(manage);
        // A name of a single space is refused like an empty one, with no request sent.
        type(change, R.id.et_qun_nickname, " ");
        tap(change, R.id.tv_title_right);
        assertEquals(string(R.string.qun_name_cannot_be_empty), toast());
    }

    @Test
    public void masterChangesTheLogo() {
        Qunzu qunzu = qunWithMember(0);
        Activity info = info(qunzu);
        tap(info, R.id.bt_change_image);
        pickPhoto(info);
        // Waits until the server's logo differs from the one qun set at creation, then requires an
        // uploaded path containing /qun/.
        until(() -> !"http://image.dy-uu.com/qun/logo.jpg".equals(quns().queryQunzu().blockingFirst().getData().get(0).getLogo()));
        assertTrue(quns().queryQunzu().blockingFirst().getData().get(0).getLogo().contains("/qun/"));
    }

    @Test
    public void onlyTheMasterChangesTheLogo() {
        // Signed in as the member (1), the change-image button only shows a refusal toast.
        Activity info = info(qunWithMember(1));
        tap(info, R.id.bt_change_image);
        assertEquals(string(R.string.only_qun_master_can_change_qun_image), toast());
    }

    @Test
    public void memberLeaves() {
        Qunzu qunzu = qunWithMember(1);
        Activity info = info(qunzu);
        // Stores the group locally first, so the last check shows the leave deleted that row: the
        // lookup then returns an entry with an empty id.
        new QunzuDao(info).saveQunzu(qunzu).blockingFirst();
        tap(info, R.id.bt_exist_or_dissolution);
        tapIn(dialog(), R.id.bt_confirm);
        until(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(string(R.string.exist_qun) + qunzu.getName() + string(R.string.success), toast());
        // A successful leave starts ChatManagerActivity and removes the group from this account's
        // list on the server.
        assertEquals(ChatManagerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quns().queryQunzu().blockingFirst().getData().isEmpty());
        until(() -> TextUtils.isEmpty(new QunzuDao(info).queryQunzus(qunzu.getUserId(), qunzu.getGroupId()).blockingFirst().getId()));
    }

    /** The member already left (elsewhere), so the server refuses: its message shows and the screen stays. */
    @Test
    public void refusedLeaveShowsTheServerMessage() {
        Qunzu qunzu = qunWithMember(1);
        Activity info = info(qunzu);
        // The member quits through the service first, so the screen's own leave request is refused
        // by the server.
        quns().quitQun(qunzu.getGroupId()).blockingFirst();
        tap(info, R.id.bt_exist_or_dissolution);
        tapIn(dialog(), R.id.bt_confirm);
        // Waits for whichever comes first, the refusal toast or a started activity, so the asserts
        // below decide which one happened.
        until(() -> string(R.string._31007).equals(toast()) || shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(string(R.string._31007), toast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void masterDissolves() {
        Qunzu qunzu = qunWithMember(0);
        Activity info = info(qunzu);
        tap(info, R.id.bt_exist_or_dissolution);
        tapIn(dialog(), R.id.bt_confirm);
        until(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(string(R.string.dissolition_qun) + qunzu.getName() + string(R.string.success), toast());
        // After dissolving, a search by the group's id returns null data.
        assertNull(quns().searchQunzu(qunzu.getGroupId()).blockingFirst().getData());
    }

    @Test
    public void masterRemovesAMember() {
        Qunzu qunzu = qunWithMember(0);
        Activity members = members(qunzu);
        // In this list row 2 is the master and row 4 the member, as both removal tests expect;
        // removing the member leaves one.
        tapRow(members, R.id.rv_members, 4, R.id.bt_delete);
        until(() -> string(R.string.remove_qun_member_success).equals(toast()));
        assertEquals(1, quns().queryGroupMembers(qunzu.getGroupId()).blockingFirst().getData().size());
    }

    @Test
    public void removingIsForTheMasterAndNotOfHimself() {
        Qunzu qunzu = qunWithMember(0);
        Activity members = members(qunzu);
        tapRow(members, R.id.rv_members, 2, R.id.bt_delete);
        assertEquals(string(R.string.can_not_remove_master_self), toast());
        // Signed in again as the member, a fresh members screen refuses the same tap because only
        // the master may remove.
        Users.signIn(phones[1], "abc123");
        Activity asMember = members(qunzu);
        tapRow(asMember, R.id.rv_members, 2, R.id.bt_delete);
        assertEquals(string(R.string.only_qun_master_can_remove_qun_member), toast());
    }
}
