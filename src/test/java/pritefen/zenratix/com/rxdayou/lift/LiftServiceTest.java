/*
 * Covers the lift-service screens: turning the service on, browsing by tab and type, keyword
 * search, a service's detail page, favourites and a user's list of services. Services are
 * published through Lift's helpers under titles made unique by System.nanoTime(), and then the
 * screen under test is started. Effects are checked three ways: in the UI, in intents the screen
 * starts (read from Robolectric's shadow), and on the server through the app's lift service.
 * Several tests end the session on the server first, to check that a refused call leaves the
 * screen unchanged.
 */
package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.OrderCommentActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftFavActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftFingerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftPersonalInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftSearchActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.SelecteServiceTypeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.ServiceDetailActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.StartLiftActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.lift.Lift.*;

/** Turning the lift service on, finding services, a service's page, favourites. */
@RunWith(RobolectricTestRunner.class)
public class LiftServiceTest {
    /** Bt_start opens the lift service and goes on to LiftFingerActivity. */
    @Test
    public void startLiftMarksUserAssist() {
        user("小助");
        Activity a = start(StartLiftActivity.class, new Intent().putExtra("jump", 1007));
        tap(a, R.id.bt_start);
        waitStarted(a);
        // After bt_start succeeds, the next screen is LiftFingerActivity and the app's current
        // user is marked as assisting.
        assertTrue(next(a) instanceof LiftFingerActivity);
        assertTrue(PritefenApplication.getInstance().getCurrentUser().isAssist());
    }

    /** Once the session ended on the server, bt_start shows the server's refusal and stays. */
    @Test
    public void refusedStartLiftStays() {
        user("小助");
        Activity a = start(StartLiftActivity.class, new Intent().putExtra("jump", 1007));
        // The screen has already started, so only the tap's request meets the ended session.
        signedOutOnServer();
        tap(a, R.id.bt_start);
        // Waits for either outcome so the assertions below can tell which one happened.
        until(() -> toast() != null || a.isFinishing());
        assertEquals("请先登录", toast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(PritefenApplication.getInstance().getCurrentUser().isAssist());
    }

    /** The hot tab lists the hot services; "more" picks a type, whose tab then lists that type only. */
    @Test
    public void browseHotThenPickedType() {
        user("甲");
        String errand = "跑腿" + System.nanoTime(), clean = "保洁" + System.nanoTime();
        publish(errand, "1");
        // The two services get types "1" and "2", so picking type 1 later must keep the first and
        // drop the second.
        publish(clean, "2");
        Activity a = start(LiftFingerActivity.class, new Intent().putExtra("jump", 1007));
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // The pager is looked up from the tab layout's grandparent.
        ViewGroup pager = ((View) tabs.getParent().getParent()).findViewById(R.id.view_pager);
        until(() -> page(pager, t -> t.contains(errand) && t.contains(clean)));
        tap(a, R.id.tv_more);
        Activity types = next(a);
        assertTrue(types instanceof SelecteServiceTypeActivity);
        row(types, "跑腿代办").performClick();
        idle();
        assertTrue(types.isFinishing());
        // Choosing the type closes the type screen and selects tab 1.
        assertEquals(1, tabs.getSelectedTabPosition());
        until(() -> page(pager, t -> t.contains(errand) && !t.contains(clean)));
    }

    /** Whether one of the pager's lists holds service titles that pass the test (rows off the screen included). */
    static boolean page(ViewGroup pager, java.util.function.Predicate<java.util.List<String>> test) {
        // Tries each child of the pager in turn, returning true on the first list whose titles
        // pass the test and false if none does.
        for (int i = 0; i < pager.getChildCount(); i++) {
            java.util.List<String> titles = new java.util.ArrayList<>();
            // Reading the adapter's data, not the laid-out rows, counts services scrolled off the
            // screen. Each pager child must be a RecyclerView with a BaseQuickAdapter.
            for (Object s : ((BaseQuickAdapter<?, ?>) ((RecyclerView) pager.getChildAt(i)).getAdapter()).getData()) {
                titles.add(((LiftService) s).getTitle());
            }
            if (test.test(titles)) return true;
        }
        return false;
    }

    /** A keyword finds the service and its row opens the detail; an empty keyword is refused. */
    @Test
    public void searchFindsServiceAndRefusesEmpty() {
        user("乙");
        String title = "搜索" + System.nanoTime();
        publish(title);
        Activity a = start(LiftSearchActivity.class, null);
        tap(a, R.id.bt_search);
        // The keyword field is still empty here, so the search is refused.
        assertEquals(string(R.string.write_something_please), toast());
        type(a, R.id.et_search_text, title);
        pause();
        tap(a, R.id.bt_search);
        row(a, title).performClick();
        idle();
        Activity detail = next(a);
        assertTrue(detail instanceof ServiceDetailActivity);
        // The detail shows the description that publish builds as the title plus "的说明".
        until(() -> texts(detail.getWindow().getDecorView()).contains(title + "的说明"));
    }

    /** From a list row: favourite it, chat with the provider, open its reviews. */
    @Test
    public void serviceDetailFavouriteChatReviews() {
        user("供");
        // Captured before user("买") signs the provider out.
        long provider = PritefenApplication.getInstance().getCurrentUser().getDyuu();
        String title = "详情" + System.nanoTime();
        String id = publish(title);
        user("买");
        LiftService s = ok(lift().searchLiftService(title)).get(0);
        Activity a = start(ServiceDetailActivity.class, new Intent().putExtra("LiftService", s));
        tap(a, R.id.bt_collection);
        until(() -> string(R.string.cancel_fav).equals(Lift.<android.widget.TextView>view(a, R.id.bt_collection).getText().toString()));
        // The buyer account is new, so its only favourite is this service.
        assertEquals(id, ok(lift().queryMyFavs()).get(0).getServiceId());
        tap(a, R.id.bt_link_ta);
        assertEquals(String.valueOf(provider), shadowOf(a).getNextStartedActivity().getData().getQueryParameter("targetId"));
        tap(a, R.id.bt_comment);
        // getNextStartedActivity removes intents as it returns them, and the chat intent was
        // already taken, so this one comes from bt_comment.
        Intent reviews = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderCommentActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(id, reviews.getStringExtra("serviceId"));
    }

    /** Once the session ended on the server, a favourite is refused and the label stays. */
    @Test
    public void refusedFavouriteKeepsLabel() {
        user("供");
        String title = "拒收" + System.nanoTime();
        publish(title);
        user("买");
        LiftService s = ok(lift().searchLiftService(title)).get(0);
        Activity a = start(ServiceDetailActivity.class, new Intent().putExtra("LiftService", s));
        // The nickname showing means the detail has loaded before the session is ended.
        until(() -> "供".equals(Lift.<android.widget.TextView>view(a, R.id.tv_nickname).getText().toString()));
        signedOutOnServer();
        tap(a, R.id.bt_collection);
        until(() -> "请先登录".equals(toast()));
        // The label keeps its favourite text after the refusal.
        assertEquals(string(R.string.shoucang), Lift.<android.widget.TextView>view(a, R.id.bt_collection).getText().toString());
    }

    /** A favourite's row opens the detail by id (chat, unfavourite there); delete in the list. */
    @Test
    public void favouritesOpenDetailAndDelete() {
        user("供");
        long provider = PritefenApplication.getInstance().getCurrentUser().getDyuu();
        String one = "收藏一" + System.nanoTime(), two = "收藏二" + System.nanoTime();
        String idOne = publish(one), idTwo = publish(two);
        user("买");
        // Both favourites are added through the API, so the favourites list has two rows.
        ok(lift().collecte(idOne));
        ok(lift().collecte(idTwo));
        Activity favs = start(LiftFavActivity.class, null);
        row(favs, one).findViewById(R.id.layout_parent).performClick();
        idle();
        Activity detail = next(favs);
        until(() -> texts(detail.getWindow().getDecorView()).contains(one + "的说明"));
        tap(detail, R.id.bt_link_ta);
        assertEquals(String.valueOf(provider), shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
        tap(detail, R.id.bt_collection);
        // Unfavouriting in the detail leaves one favourite on the server.
        until(() -> ok(lift().queryMyFavs()).size() == 1);
        // The favourites screen is still open beneath the detail, so its other row can be deleted
        // there.
        row(favs, two).findViewById(R.id.bt_delete).performClick();
        until(() -> ok(lift().queryMyFavs()).isEmpty());
    }

    /** A user's profile (here one's own, as the profile tab opens it) → bt_lift lists their services. */
    @Test
    public void personalInfoListsUsersServices() {
        user("丙");
        String title = "个人" + System.nanoTime();
        publish(title);
        User me = PritefenApplication.getInstance().getCurrentUser();
        // The signed-in user is passed as the extra, so the profile shown is the user's own.
        Activity a = start(ChatFriendInfoActivity.class, new Intent().putExtra("user", me));
        tap(a, R.id.bt_lift);
        Activity list = next(a);
        assertTrue(list instanceof LiftPersonalInfoActivity);
        // row waits until the published title appears in the list.
        row(list, title);
    }
}
