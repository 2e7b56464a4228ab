/*
 * Exercises the main hub, ChatManagerActivity, and the home page, MainActivity, with accounts
 * signed in through Users. Each test builds its screens directly, so it does not pass through
 * login. Tests check where a tap leads by reading the intent it fired, through opened or
 * getNextStartedActivity, instead of running the target screen. The one exception is the hub,
 * which is kept alive to receive a second intent.
 */
package pritefen.zenratix.com.rxdayou.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.account.Acct.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The main screen's unread badge, its tabs, and the way to the home page. */
    @Test
    public void mainScreenShowsUnreadAndSwitchesTabs() {
        String phone = Users.newPhone();
        long me = Users.register(phone, "abc123", "我");
        Users.signInNew("朋友");
        RongIM.getInstance().sendMessage(Message.obtain(String.valueOf(me), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("你好")), null, null, null);
        // sendMessage does not block, so the looper is run before the sign-in switches accounts.
        idle();
        Users.signIn(phone, "abc123");
        Activity main = start(ChatManagerActivity.class, new Intent());
        // Unread counts arrive from the IM after the screen opens, so the badge's visibility is
        // polled before its text is read.
        until(() -> main.findViewById(R.id.qq_point_message).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.qq_point_message));
        tap(main, R.id.rb_contacts);
        // The contacts tab is page 1 of the pager, and the title switches with it.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(string(R.string.mi_you), text(main, R.id.tv_custom_title));
        tap(main, R.id.tv_main_page);
        assertEquals(MainActivity.class.getName(), opened(main));
    }

    /** The home page lists the area's posts, opens one, and its entries lead to the main screen. */
    @Test
    public void homePageListsPostsAndLeadsOn() {
        Users.signInNew("首页");
        String title = "周末爬山" + System.nanoTime();
        // Publishes a post under a title made unique with nanoTime, so it can be found in a list
        // that may hold other tests' posts.
        RetrofitHelper.getInstance().getDabaService(pritefen.zenratix.com.rxdayou.TestApplication.getInstance())
                .publishTiezi(title, "一起去", "M", 11, null).blockingFirst();
        Activity home = start(MainActivity.class, new Intent());
        RecyclerView list = home.findViewById(R.id.rv_daba_list);
        // The list fills from the network; texts collects every visible TextView in its rows, so
        // the title appears once its row is bound.
        until(() -> texts(list).contains(title));
        list.getChildAt(0).performClick();
        idle();
        assertEquals(TieziContentActivity.class.getName(), opened(home));
        tap(home, R.id.rb_add_miyou);
        // getNextStartedActivity consumes this intent, so the jump extra of 1000 is checked and
        // then used to build the hub directly.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(1000, intent.getIntExtra("jump", -1));
        Activity main = start(ChatManagerActivity.class, intent);
        assertEquals(SearchMiyouActivity.class.getName(), opened(main));
        // 米友 opens the hub on the contacts page and it stays there; with the hub open, 哒友
        // brings its jump to the contacts page, which shows its 哒友 list.
        tap(home, R.id.rb_miyou);
        // The controller is kept, unlike with start, so a later intent can be delivered to this
        // same hub instance.
        ActivityController<ChatManagerActivity> hub = Robolectric.buildActivity(ChatManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        idle();
        assertEquals(1, ((ViewPager) hub.get().findViewById(R.id.view_pager)).getCurrentItem());
        tap(home, R.id.rb_pritefen);
        // newIntent delivers the second tap's intent to the already-open hub. The pager must still
        // be on page 1, now with the title switched to the other string.
        hub.newIntent(shadowOf(home).getNextStartedActivity());
        idle();
        assertEquals(1, ((ViewPager) hub.get().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(string(R.string.da_you), text(hub.get(), R.id.tv_custom_title));
    }

    /** The profile tab shows the user and where each of its entries leads. */
    @Test
    public void profileTabEntriesLeadToTheirScreens() {
        User me = Users.signInNew("资料页");
        Activity main = start(ChatManagerActivity.class, new Intent());
        tap(main, R.id.rb_mine);
        // getRootView reaches the window's root, so texts reads the whole screen, not only the
        // profile view.
        View tab = main.findViewById(R.id.profile_id).getRootView();
        assertTrue(texts(tab).contains(String.valueOf(me.getDyuu())));
        assertTrue(texts(tab).contains("资料页"));
        // Entries are tapped in this order, and the result is compared as a list, so the order
        // must match the expected class names below.
        int[] entries = {R.id.bt_review, R.id.bt_order, R.id.bt_fav, R.id.tv_my_profile, R.id.bt_wallet,
                R.id.pritefen_tree, R.id.bt_zhiwutong, R.id.bt_xiaomishu, R.id.bt_tour_main, R.id.bt_good_read};
        List<String> opened = new ArrayList<>();
        for (int id : entries) {
            tap(main, id);
            // The greedy pattern removes everything up to the last dot, so a full class name
            // becomes its simple name.
            opened.add(opened(main).replaceAll(".*\\.", ""));
        }
        assertEquals("[DabaMainActivity, LittleAuthenActivity, StartLiftActivity, ChatFriendInfoActivity, "
                + "WalletActivity, TreeActivity, LittleToolsActivity, AssistSettingsActivity, TourMainActivity, "
                + "GoodReadActivity]", opened.toString());
    }
}
