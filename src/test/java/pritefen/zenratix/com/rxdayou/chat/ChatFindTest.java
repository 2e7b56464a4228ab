/*
 * Covers finding people and asking them to be friends under Robolectric: the account search on
 * SearchMiyouActivity, the search form's refusals, a profile search whose hits go to
 * PritefenTreeActivity as a parcelable list, and a friend request sent from the stranger page
 * through AddFriendActivity. setUp registers two fresh users before every test, and each test
 * signs A in; where needed it acts as B with as() to set up server data or to read the outcome
 * from B's side. Results are checked on the next started activity's Intent extras, on toasts and,
 * for the request, on B's friend notices fetched from the service.
 */
package pritefen.zenratix.com.rxdayou.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratix.pritefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.entity.PritefenSearchResult;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.AddFriendActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.PritefenTreeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchMiyouActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchPritefenActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.chat.ChatSupport.*;

/** Finding people (by account, by profile on the tree) and asking them to be friends. */
@RunWith(RobolectricTestRunner.class)
public class ChatFindTest {
    String pa, pb;
    long a, b;

    /**
     * Runs before every test, so searches by phone or by hobby only match accounts made for that
     * test.
     */
    @Before
    public void setUp() throws Exception {
        pa = Users.newPhone();
        pb = Users.newPhone();
        a = Users.register(pa, "abc123", "阿明");
        b = Users.register(pb, "abc123", "阿红");
    }

    /**
     * Starts the account search screen from an explicit Intent; each caller signs in as A first.
     */
    private Activity search() {
        return start(SearchMiyouActivity.class, new Intent(app(), SearchMiyouActivity.class));
    }

    /** A phone number finds the stranger and opens the stranger's page (added as "mi" by phone). */
    @Test
    public void findByPhoneOpensStrangerPage() {
        Users.signIn(pa, "abc123");
        Activity search = search();
        type(search, R.id.et_search_text, pb);
        tap(search, R.id.bt_search);
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity stranger = next(search);
        assertTrue(stranger instanceof StrangerInfoActivity);
        Intent i = stranger.getIntent();
        // The stranger page gets B's User parcel, whose id is read through getDyuu, together with
        // the add-way and friend_type values of the phone search.
        assertEquals(b, ((User) i.getParcelableExtra("user")).getDyuu());
        assertEquals("phoneNo", i.getStringExtra("addWay"));
        assertEquals(1024, i.getIntExtra("friend_type", 0));
    }

    /** Nothing typed, not an account, oneself, nobody. */
    @Test
    public void findChecks() throws InterruptedException {
        Users.signIn(pa, "abc123");
        Activity search = search();
        tap(search, R.id.bt_search);
        assertEquals(string(R.string.write_something_please), toast());
        // Each pair is an input and the toast it must produce: a name instead of a number, A's own
        // id, and a number expected to match nobody.
        String[][] cases = {{"阿红", string(R.string.check_contetn_first)},
                {String.valueOf(a), string(R.string.cannot_add_myself_to_miyou)},
                {"19900000001", string(R.string.notice_no_person)}};
        for (String[] c : cases) {
            Thread.sleep(600); // one click per 500 ms
            type(search, R.id.et_search_text, c[0]);
            tap(search, R.id.bt_search);
            until(() -> c[1].equals(toast()));
        }
    }

    /** A hobby (the other filters left at no_limit) finds the stranger on the tree. */
    @Test
    public void findByProfileOnTree() {
        // Appending B's id makes the hobby unique to this run, so exactly one hit is expected.
        String hobby = "攀岩" + b;
        as(pb);
        // The hobby is written through the user service while acting as B, before A signs in to
        // search.
        RetrofitHelper.getInstance().getUserService(app()).updateHobby(hobby).blockingFirst();
        Users.signIn(pa, "abc123");
        Activity form = start(SearchPritefenActivity.class, new Intent(app(), SearchPritefenActivity.class));
        type(form, R.id.et_hobby, hobby);
        tap(form, R.id.bt_confirm);
        until(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity tree = next(form);
        assertTrue(tree instanceof PritefenTreeActivity);
        // The hits reach the tree screen as a parcelable list under SEARCH_PRITEFEN; B is checked
        // as the only one.
        List<PritefenSearchResult> found = tree.getIntent().getParcelableArrayListExtra("SEARCH_PRITEFEN");
        assertEquals(1, found.size());
        assertEquals(b, found.get(0).getDyuu());
    }

    /** From the stranger's page, a request with a note and a remark reaches the other user. */
    @Test
    public void friendRequestReachesTheOther() {
        Users.signIn(pa, "abc123");
        hubWith(a, 0, 0);
        // A stored 'mi' group for A is awaited before the add screen opens, whose tv_group must
        // fill in before sending.
        until(() -> !new GroupDao(app()).queryGroups(a, "mi").blockingFirst().isEmpty());
        Activity search = search();
        type(search, R.id.et_search_text, pb);
        tap(search, R.id.bt_search);
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity stranger = next(search);
        tap(stranger, R.id.bt_add_friend);
        Activity add = next(stranger);
        assertTrue(add instanceof AddFriendActivity);
        until(() -> !TextUtils.isEmpty(texts(add.findViewById(R.id.tv_group))));
        type(add, R.id.et_check_info, "我是阿明");
        type(add, R.id.et_beizhu, "红红");
        // The title bar's right action sends the request with the note and remark typed above; the
        // success toast and the start of the hub follow.
        tap(add, R.id.tv_title_right);
        until(() -> string(R.string.add_friend_message_send_success).equals(toast()));
        assertEquals(ChatManagerActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        as(pb);
        // B is new in this test, so notice 0 is taken to be A's request.
        FriendNotice notice = friends().queryFriendNotices().blockingFirst().getData().get(0);
        assertEquals(a, notice.getSender());
        assertEquals("我是阿明", notice.getExtraInfo());
        // The add-way phoneNo matches the route used to reach the stranger page, the phone search.
        assertEquals("phoneNo", notice.getAddWay());
    }
}
