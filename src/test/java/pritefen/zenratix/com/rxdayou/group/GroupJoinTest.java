/*
 * Tests creating a group, searching a group by id, sending a join request and the master accepting
 * it, each checked through the group service or the local QunzuDao. Tests with two accounts start
 * from qun in GroupSteps, which registers a master in phones[0] and a member in phones[1] and
 * leaves the master signed in. Users.signIn then switches accounts, and each service call acts as
 * whoever signed in last.
 */
package pritefen.zenratix.com.rxdayou.group;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChangeQunNameOrIntroduceActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.CreateQunzuActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.QunNoticeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchQunzuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** Creating a group, joining a group, join requests. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest extends GroupSteps {

    @Test
    public void groupIsCreatedWithItsImage() {
        // The creator's dyuu, used below to expect a logo URL whose qun path segment is followed
        // by this id and an underscore.
        long me = Users.signInNew("群主").getDyuu();
        Activity create = open(CreateQunzuActivity.class, (Bundle) null);
        type(create, R.id.et_qun_nickname, "周末骑行");
        tap(create, R.id.cb_agree_rule);
        tap(create, R.id.bt_add_portrait);
        // pickPhoto answers the image pick with a new JPEG; the test then waits until the latest
        // dialog stops showing before it submits.
        pickPhoto(create);
        Dialog compressing = dialog();
        until(() -> !compressing.isShowing());
        tap(create, R.id.bt_submit);
        until(create::isFinishing);
        Qunzu made = quns().queryQunzu().blockingFirst().getData().get(0);
        assertEquals("周末骑行", made.getName());
        assertTrue(made.getLogo(), made.getLogo().startsWith("http://image.dy-uu.com/qun/" + me + "_"));
        // The master role reaches the local database after the screen finishes, so it is polled
        // until it reads "master".
        until(() -> "master".equals(new QunzuDao(create).queryQunzus(me, made.getGroupId()).blockingFirst().getRole()));
        // On success the create screen has started a follow-up screen, whose change-info button
        // must open the name and introduction editor.
        Activity success = next(create);
        tap(success, R.id.bt_change_info);
        assertTrue(next(success) instanceof ChangeQunNameOrIntroduceActivity);
    }

    @Test
    public void createChecksNameRulesAndImage() {
        Users.signInNew("群主");
        Activity create = open(CreateQunzuActivity.class, (Bundle) null);
        tap(create, R.id.bt_submit);
        assertEquals(string(R.string.qun_nickname_cannot_be_null), toast());
        type(create, R.id.et_qun_nickname, "周末骑行");
        // Waits past the 500 ms in which a second tap on the same view is dropped; without it this
        // submit would be ignored and the toast would stay the previous one.
        sleep();
        tap(create, R.id.bt_submit);
        assertEquals(string(R.string.read_and_agree_service_shengming_first_please), toast());
        tap(create, R.id.cb_agree_rule);
        sleep();
        tap(create, R.id.bt_submit);
        assertEquals(string(R.string.choose_qun_image_first), toast());
    }

    @Test
    public void joinRequestIsSentFromTheSearch() {
        long group = qun("徒步群").getGroupId();
        // Signs in as the member account made by qun; its dyuu is expected later as the sender of
        // the join notice.
        long me = Users.signIn(phones[1], "abc123").getDyuu();
        Activity search = open(SearchQunzuActivity.class, (Bundle) null);
        type(search, R.id.et_search_text, String.valueOf(group));
        tap(search, R.id.bt_search);
        // waitNext blocks until the search screen starts an activity, and next opens that screen,
        // the group's info page.
        Activity info = next(waitNext(search));
        tap(info, R.id.bt_exist_or_dissolution);
        until(() -> string(R.string.apply_join_qun_send_success).equals(toast()));
        // Back as the master, the first group notice must come from the member who asked.
        Users.signIn(phones[0], "abc123");
        assertEquals(me, (long) quns().queryQunNotices().blockingFirst().getData().get(0).getDyuu());
    }

    @Test
    public void searchChecksTheId() {
        Users.signInNew("路人");
        Activity search = open(SearchQunzuActivity.class, (Bundle) null);
        type(search, R.id.et_search_text, "abc");
        tap(search, R.id.bt_search);
        assertEquals(string(R.string.check_qun_id_please), toast());
        // A numeric id that no group is expected to have, so the search reaches the server and
        // reports that the group does not exist.
        type(search, R.id.et_search_text, "987654321");
        sleep();
        tap(search, R.id.bt_search);
        until(() -> string(R.string.this_qun_not_exist).equals(toast()));
    }

    @Test
    public void masterAgreesToAJoinRequest() {
        long group = qun("徒步群").getGroupId();
        long member = Users.signIn(phones[1], "abc123").getDyuu();
        // The request goes straight through the service as the member; only the master's agreement
        // on notice row 0 is done in the UI.
        quns().applyJoinQunzu(group).blockingFirst();
        Users.signIn(phones[0], "abc123");
        Activity notices = open(QunNoticeActivity.class, (Bundle) null);
        tapRow(notices, R.id.rv_qun_notices, 0, R.id.bt_agree);
        // Membership changes after the tap returns, so the member list is polled until the
        // member's id appears.
        until(() -> quns().queryGroupMembers(group).blockingFirst().getData().stream().anyMatch(m -> m.getMemberId() == member));
    }
}
