/*
 * Tests the label search on the certification hub. Picking a label in the hub's grid and
 * confirming opens StarQueryResultActivity for that label, and its rows lead to the holder's
 * stranger page; the hub also opens full lists of star signs and car brands. Labels get the
 * holder's dyuu appended, so only the user created in the test can match. Views are located by
 * their text with ReadingTest.find and row.
 */
package pritefen.zenratix.com.rxdayou.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.LittleAuthenActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StarQueryResultActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.find;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.root;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.row;

/** Finding users by label from LittleAuthenActivity (opened by myProfile bt_order). */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    /**
     * Same explicit start of the hub as AuthenticationTest.authen.
     */
    static Activity authen() {
        return start(LittleAuthenActivity.class, new Intent(RuntimeEnvironment.getApplication(), LittleAuthenActivity.class));
    }

    /** Pick a label in the grid, confirm, the holder is listed; 查看 opens their page. */
    @Test
    public void findUsersByLabel() {
        User b = Users.signInNew("标签人");
        String label = "天秤座" + b.getDyuu();
        // The label is stored while user b is signed in, before the searcher signs in.
        RetrofitHelper.getInstance().getLabelServices(RuntimeEnvironment.getApplication())
                .addLabelToConstellation("星座", label, null).blockingFirst();
        Users.signInNew("查标签");
        Activity a = authen();
        RecyclerView grid = a.findViewById(R.id.rv_label);
        // RecyclerView only lays out rows near the visible area, and find walks laid-out child
        // views, so each poll scrolls to the end before it searches.
        until(() -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1); // the newest labels come last
            return find(grid, label) != null;
        });
        // Clicking the row's background selects the label; idle lets the selection settle before
        // confirm reads it.
        row(find(grid, label)).findViewById(R.id.layout_background).performClick();
        idle();
        tap(a, R.id.bt_confirm);
        Activity result = next(a);
        assertTrue(result instanceof StarQueryResultActivity);
        assertEquals(label, result.getIntent().getStringExtra("label"));
        until(() -> find(root(result), "标签人") != null && find(root(result), "没有更多了") != null); // one page, then the end
        // bt_agree on the holder's row is the 查看 button; it starts the stranger page
        // asynchronously, hence the wait.
        row(find(root(result), "标签人")).findViewById(R.id.bt_agree).performClick();
        until(() -> shadowOf(result).peekNextStartedActivity() != null);
        Activity stranger = next(result);
        assertTrue(stranger instanceof StrangerInfoActivity);
        assertEquals(b.getDyuu(), ((User) stranger.getIntent().getParcelableExtra("user")).getDyuu());
    }

    /** The lists of all star signs and car brands; a sign opens the query for it. */
    @Test
    public void starAndCarLabelLists() {
        Users.signInNew("星座迷");
        Activity a = authen();
        tap(a, R.id.car_lookup);
        Activity cars = next(a);
        until(() -> find(root(cars), "奥迪") != null);
        // The second list is opened from the hub again, so the hub is still the activity whose
        // next start is read.
        tap(a, R.id.star_lookup);
        Activity stars = next(a);
        until(() -> find(root(stars), "天秤座") != null);
        // Clicking a sign row starts the query screen, and the test reads that intent without
        // launching it.
        row(find(root(stars), "天秤座")).performClick();
        Intent query = shadowOf(stars).getNextStartedActivity();
        assertEquals(StarQueryResultActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("天秤座", query.getStringExtra("label"));
    }

    /** Confirming with no label chosen only asks for one. */
    @Test
    public void confirmWithoutLabel() {
        Users.signInNew("无标签");
        Activity a = authen();
        tap(a, R.id.bt_confirm);
        assertEquals(string(R.string.choose_one_label_to_query_please), toast());
        // getNextStartedActivity returns null here, showing that nothing was started.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
