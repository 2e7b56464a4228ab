/*
 * Tests the good-reads screen, with its 发现, 消息 and 我的 pages, and travel inspiration; it also holds
 * view helpers that the other test classes import. Data is seeded through the services with post
 * or the tour service while one user is signed in. Then another user, or the same one signed in
 * again, checks it on screen. find and row locate views by visible text in a window or list, page
 * fetches a fragment's view, and confirm answers the warning dialog that deletes show.
 */
package pritefen.zenratix.com.rxdayou.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ActivityShowDiary;
import pritefen.zenratix.com.rxdayou.presenter.activity.GoodReadActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchDiaryActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourMainActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WriteDiaryActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.MyReadFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;

/** Good reads (GoodReadActivity, opened by myProfile bt_good_read) and travel inspiration (TourMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Service for the read endpoints, used both to seed data and to check the server after actions
     * on screen.
     */
    static GoodReadService reads() {
        return RetrofitHelper.getInstance().getGoodReadService(RuntimeEnvironment.getApplication());
    }

    /** A read by the signed-in user, written as WriteDiaryActivity sends it; returns its id. */
    static String post(String title) {
        // The body is the title prefixed with 正文, so a find for 正文西湖游记 can only hit the body,
        // never the title alone. The data of the reply is cast to String as the new read's id.
        return (String) reads().postRead("", title, new String[]{"正文" + title}, new String[]{""}).blockingFirst().getData();
    }

    static <T extends Activity> T open(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    public static View root(Activity a) {
        // The decor view is the top of the activity's view tree, so find from here searches all of
        // the screen's content.
        return a.getWindow().getDecorView();
    }

    /** The visible TextView whose text contains s, or null. */
    public static TextView find(View v, String s) {
        // A view that is INVISIBLE or GONE cuts off its whole subtree, so text inside a hidden
        // container is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matching is by substring: an empty s matches the first visible TextView, and subclasses
        // such as Button and EditText count as TextViews.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        // Depth first with children in index order, and the first hit wins, so when several views
        // hold s the earliest in the tree is returned.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /** The list row holding v. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v must sit inside a RecyclerView; the loop stops at the list's direct child, which is
        // the item's root view.
        return v;
    }

    static View page(Activity a, Class<? extends Fragment> c) {
        // Searches only the fragments held by the activity's own support fragment manager; the
        // first instance of c wins.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        // A missing page becomes a test failure that names the class.
        throw new AssertionError("no " + c);
    }

    /** Taps 确定 in the WarningDialogFragment the screen shows. */
    static void confirm(Activity a) {
        // Idle first, so the dialog fragment's pending transaction has run and the tag lookup
        // finds it.
        idle();
        ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("WarningDialogFragment"))
                .getDialog().findViewById(R.id.bt_confirm).performClick();
    }

    /** 发现 lists everyone's reads; a row opens the read; the menu opens search (code 2). */
    @Test
    public void browseReads() {
        Users.signInNew("读者甲");
        // Posted by one user and browsed by another, so the list must show other people's reads
        // and not only the viewer's.
        post("西湖游记");
        Users.signInNew("读者乙");
        Activity a = open(GoodReadActivity.class);
        until(() -> find(root(a), "西湖游记") != null);
        row(find(root(a), "西湖游记")).performClick();
        Activity show = next(a);
        assertTrue(show instanceof ActivityShowDiary);
        until(() -> find(root(show), "正文西湖游记") != null);
        // The author line shows the poster's nickname, not the viewer's.
        assertTrue(texts(root(show)).contains("作者：读者甲"));
        shadowOf(a).clickMenuItem(R.id.search);
        // The search screen is only checked through its intent and its code extra, not launched.
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchDiaryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("code", 0));
    }

    /** 消息 lists what others commented on my reads. */
    @Test
    public void commentsOnMyReads() {
        String phone = Users.newPhone();
        // A known phone and password let the test sign the author back in after the commenter has
        // acted.
        Users.register(phone, "abc123", "作者");
        Users.signIn(phone, "abc123");
        String id = post("黄山");
        Users.signInNew("评论者");
        reads().commenteRead(id, "写得好").blockingFirst();
        Users.signIn(phone, "abc123");
        Activity a = open(GoodReadActivity.class);
        tap(a, R.id.bt_message);
        View messages = page(a, pritefen.zenratix.com.rxdayou.presenter.ReadMessageFragment.class);
        until(() -> find(messages, "写得好") != null);
        // (?s) lets .* span line breaks; the text must start with the commenter's name and end
        // with the comment and then the read's title, each on its own line.
        assertTrue(texts(messages).matches("(?s)评论者\n.*\n写得好\n黄山\n"));
    }

    /** 我的 lists my reads; delete after confirming; edit opens the writer on that read. */
    @Test
    public void manageMyReads() {
        Users.signInNew("作者乙");
        post("泰山");
        String hua = post("华山");
        Activity a = open(GoodReadActivity.class);
        tap(a, R.id.bt_mine);
        View mine = page(a, MyReadFragment.class);
        until(() -> find(mine, "泰山") != null);
        row(find(mine, "泰山")).findViewById(R.id.tv_del).performClick();
        // Deleting asks first, and the row leaves the list only after confirm.
        confirm(a);
        until(() -> find(mine, "泰山") == null);
        // Page 1 of the author's reads on the server now holds only 华山.
        assertEquals(1, reads().getMyRead(1).blockingFirst().getData().size());
        row(find(mine, "华山")).findViewById(R.id.tv_edit).performClick();
        // Idle runs the start caused by the edit click, so next can pick up the writer.
        idle();
        Activity edit = next(a);
        assertTrue(edit instanceof WriteDiaryActivity);
        // The writer gets the read's id and loads its body.
        assertEquals(hua, edit.getIntent().getStringExtra("id"));
        until(() -> find(root(edit), "正文华山") != null); // the read, loaded for editing
    }

    /** A read gone from the server is not deleted again (删除失败). */
    @Test
    public void deleteOfAGoneReadFails() {
        Users.signInNew("作者丙");
        String id = post("庐山");
        Activity a = open(GoodReadActivity.class);
        tap(a, R.id.bt_mine);
        View mine = page(a, MyReadFragment.class);
        until(() -> find(mine, "庐山") != null);
        // The read is removed on the server behind the screen's back, so the list still shows it.
        reads().deleteRead(id).blockingFirst();
        row(find(mine, "庐山")).findViewById(R.id.tv_del).performClick();
        confirm(a);
        // The screen's delete request then fails and reports it in a toast.
        until(() -> "删除失败".equals(toast()));
    }

    /** Travel inspiration shows the newest diaries; a tap opens the diary. */
    @Test
    public void travelInspiration() {
        Users.signInNew("驴友");
        RetrofitHelper.getInstance().getTourService(RuntimeEnvironment.getApplication())
                .postTourDiary("", "丽江古城", new String[]{"古城很美"}, new String[]{""}).blockingFirst();
        Activity a = open(TourMainActivity.class);
        until(() -> find(root(a), "丽江古城") != null);
        row(find(root(a), "丽江古城")).performClick();
        Activity show = next(a);
        // Diaries opened from travel inspiration carry code 1, which DiaryTest.show also sends.
        assertEquals(1, show.getIntent().getIntExtra("code", 0));
        until(() -> find(root(show), "古城很美") != null);
    }
}
