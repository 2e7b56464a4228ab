/*
 * Robolectric tests for the hub's local search and contacts pages. setUp registers two fresh
 * accounts before each test; the tests arrange relations on the server through ChatSupport calls
 * such as befriend, qun, join and friends, then sign in as pa, open the hub with hubWith and check
 * the lists by their visible texts before tapping an entry and inspecting the activity or chat it
 * opens. addressBook and the nested AddressBook provider supply the phone contacts that the
 * contacts-book page reads and matches.
 */
package pritefen.zenratix.com.rxdayou.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.zenratix.pritefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchLocalFriendsActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.FriendsFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.PhoneContactsFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.QunzuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.chat.ChatSupport.*;

/** Local search and the hub's contacts pages (friends by kind, friend groups, chat groups, phone contacts). */
@RunWith(RobolectricTestRunner.class)
public class ChatContactsTest {
    /**
     * Phone numbers and dyuu numbers of the two accounts; setUp assigns them before each test, and
     * JUnit builds a new instance per test, so no accounts are shared between tests.
     */
    String pa, pb;
    long a, b;

    @Before
    public void setUp() throws Exception {
        pa = Users.newPhone();
        pb = Users.newPhone();
        a = Users.register(pa, "abc123", "阿明");
        b = Users.register(pb, "abc123", "山友阿红");
    }

    /** The search finds the friend and the group by name; a hit opens its chat. */
    @Test
    public void localSearchOpensChat() {
        befriend(pa, a, pb, b);
        as(pa);
        // The group is created while acting as pa, and pa then signs in so the hub opens with that
        // account.
        long g = qun("山友群");
        Users.signIn(pa, "abc123");
        Activity hub = hubWith(a, b, g);
        tap(hub, R.id.search_view);
        Activity search = next(hub);
        assertTrue(search instanceof SearchLocalFriendsActivity);
        type(search, R.id.et_search, "山友");
        View results = search.findViewById(R.id.rv_result);
        // Both the friend and the group must appear in the results for the shared name fragment
        // before a hit is tapped.
        until(() -> texts(results).contains("山友阿红") && texts(results).contains("山友群"));
        tapText(results, "山友阿红");
        // The chat opened from the search hit must carry the friend's dyuu as targetId.
        assertTrue(chatOpenedBy(search).getIntent().getData().toString().contains("targetId=" + b));
    }

    /** Each kind's page lists its own friends under their group; a friend opens the profile. */
    @Test
    public void friendsListedByKind() {
        String pc = Users.newPhone();
        long c = Users.register(pc, "abc123", "阿强");
        befriend(pa, a, pb, b);
        // The third account is added with the "da" kind while b goes through the other befriend
        // call, so each kind's page should list only its own friend.
        befriend("da", pa, a, pc, c);
        Users.signIn(pa, "abc123");
        Activity hub = hubWith(a, b, 0);
        tap(hub, R.id.rb_contacts);
        View da = contactsPage(hub, FriendsFragment.class, string(R.string.add_pritefen));
        until(() -> texts(da).contains("我的哒友"));
        unfold(da, "我的哒友", "阿强");
        View mi = contactsPage(hub, FriendsFragment.class, string(R.string.add_miyou));
        unfold(mi, "我的米友", "山友阿红");
        // The mi page must not show the friend added under the other kind.
        assertFalse(texts(mi).contains("阿强"));
        tapText(mi, "山友阿红");
        Activity profile = next(hub);
        assertTrue(profile instanceof ChatFriendInfoActivity);
    }

    /** Long-press a friend group, confirm → deleted on the server and locally. */
    @Test
    public void deleteFriendGroup() {
        as(pa);
        // The friend group is created on the server under the "mi" kind before sign-in, so the hub
        // loads it.
        long group = friends().addGroup("同事", "mi").blockingFirst().getData().getGroupId();
        Users.signIn(pa, "abc123");
        Activity hub = hubWith(a, 0, 0);
        tap(hub, R.id.rb_contacts);
        View mi = contactsPage(hub, FriendsFragment.class, string(R.string.add_miyou));
        until(() -> texts(mi).contains("同事"));
        View row = mi.findViewById(R.id.rv_friend_list);
        View groupRow = ChatSupport.row((android.support.v7.widget.RecyclerView) row, "同事");
        // A long press on the group row's layout_parent_ opens a confirmation dialog, taken below
        // as the latest dialog.
        groupRow.findViewById(R.id.layout_parent_).performLongClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_confirm).performClick();
        until(() -> string(R.string.delete_friend_success).equals(toast()));
        // The group must be gone both from the server's list for "mi" and from the local GroupDao.
        assertTrue(friends().querGroups("mi").blockingFirst().getData().stream().noneMatch(x -> x.getGroupId() == group));
        assertTrue(new GroupDao(app()).queryGroups(a, "mi").blockingFirst().stream().noneMatch(x -> x.getGroupId() == group));
    }

    /** The groups page lists created and joined groups; a group opens its chat. */
    @Test
    public void groupsListOpensGroupChat() {
        // pb creates one group and pa creates another; pa then joins pb's group, so pa's page
        // lists one created and one joined group.
        as(pb);
        long other = qun("读书会");
        as(pa);
        long mine = qun("户外群");
        join(pa, a, other, pb);
        Users.signIn(pa, "abc123");
        Activity hub = hubWith(a, 0, mine);
        tap(hub, R.id.rb_contacts);
        tap(hub, R.id.rb_qun);
        View page = contactsPage(hub, QunzuFragment.class, string(R.string.qun_i_created));
        unfold(page, string(R.string.qun_i_joined), "读书会");
        unfold(page, string(R.string.qun_i_created), "户外群");
        tapText(page, "户外群");
        // The chat opened from a group entry must be a group conversation for that group's id.
        assertTrue(chatOpenedBy(hub).getIntent().getData().toString().contains("group?targetId=" + mine));
    }

    /** A phone contact's number (normalised) is matched on the server; the match opens the stranger's page. */
    @Test
    public void phoneContactsMatched() {
        String pc = Users.newPhone();
        Users.register(pc, "abc123", "阿强");
        Users.signIn(pa, "abc123");
        // The contact's number is written with a +86 prefix, then the first three digits, a dash
        // and the rest, so a match on the server needs the number normalised first.
        addressBook("老同学", "+86 " + pc.substring(0, 3) + "-" + pc.substring(3));
        // The permission is granted before the page is opened, so reading contacts needs no
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity hub = hubWith(a, 0, 0);
        tap(hub, R.id.rb_contacts);
        tap(hub, R.id.rb_contacts_book);
        tap(hub, R.id.layout_not_match_flag);
        View page = contactsPage(hub, PhoneContactsFragment.class, "");
        until(() -> texts(page).contains("老同学"));
        tapText(page, "老同学");
        Activity stranger = next(hub);
        assertTrue(stranger instanceof StrangerInfoActivity);
        // The stranger page is opened with addWay "contact".
        assertEquals("contact", stranger.getIntent().getStringExtra("addWay"));
    }

    /** Reading contacts refused → notice_refuse_contacts_permission. */
    @Test
    public void phoneContactsRefused() {
        Users.signIn(pa, "abc123");
        Activity hub = hubWith(a, 0, 0);
        tap(hub, R.id.rb_contacts);
        tap(hub, R.id.rb_contacts_book);
        tap(hub, R.id.layout_not_match_flag);
        // Tapping the not-matched flag requests READ_CONTACTS; the test answers that request as
        // denied by calling onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(string(R.string.notice_refuse_contacts_permission), toast());
    }

    /** Adds a contact to the phone's address book (through the ContentResolver, as the contacts app would). */
    static void addressBook(String name, String number) {
        // The provider is registered only when none answers for the contacts authority, so later
        // inserts in the same test reach the same instance and its rows.
        if (app().getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY) == null) {
            Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        }
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        app().getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    /** Robolectric has no contacts provider: this one keeps the phone numbers given to it. */
    public static class AddressBook extends ContentProvider {
        /**
         * Each row holds a display name and a number in insertion order; nothing removes them
         * while this provider instance lives.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores the uri, projection, selection, arguments and sort order and
            // returns every stored row in two columns, display name and number.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] row : rows) c.addRow(row);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Only the display name and number are kept; the given uri is returned unchanged
            // rather than a uri for the new row.
            rows.add(new Object[]{v.getAsString(Phone.DISPLAY_NAME), v.getAsString(Phone.NUMBER)});
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
