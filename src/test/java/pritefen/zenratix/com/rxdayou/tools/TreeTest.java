/*
 * Tests people search on the tree screen. A stranger gets a hobby unique to them, a second user
 * searches for it from TreeActivity, and PritefenTreeActivity shows the match as a leaf. The test
 * then checks that batch change repeats the search. It also checks that tapping a leaf opens a
 * popup whose 查看 button leads to the stranger's page with the user and addWay extras.
 */
package pritefen.zenratix.com.rxdayou.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.PritefenTreeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TreeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.find;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.root;

/** The Pritefen tree (TreeActivity, opened by myProfile pritefen_tree with jump 1007). */
@RunWith(RobolectricTestRunner.class)
public class TreeTest {

    /** Search by hobby, the tree grows, the stranger shows as a leaf; tap → popup → stranger page (addWay=tree). */
    @Test
    public void findPeopleOnTheTree() {
        User b = Users.signInNew("树上人");
        // Appending the dyuu makes the hobby unique, so the search can only match user b.
        String hobby = "攀岩" + b.getDyuu();
        RetrofitHelper.getInstance().getUserService(RuntimeEnvironment.getApplication()).updateHobby(hobby).blockingFirst();
        Users.signInNew("找人者");
        // The jump extra 1007 is passed as myProfile passes it.
        Activity tree = start(TreeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TreeActivity.class).putExtra("jump", 1007));
        tap(tree, R.id.bt_search);
        Activity search = next(tree);
        type(search, R.id.et_hobby, hobby);
        tap(search, R.id.bt_confirm);
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Activity result = next(search);
        assertTrue(result instanceof PritefenTreeActivity);
        // Advances the main looper's clock by five seconds and runs what falls due in that time,
        // so delayed work is done before the name is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        android.widget.TextView name = find(root(result), "树上人");
        assertEquals("树上人", name.getText().toString());
        // Blanking the name means the wait below passes only once the screen writes it again.
        name.setText("");
        tap(result, R.id.bt_batch_change);
        until(() -> name.getText().toString().equals("树上人")); // the same search again, from the saved criteria
        // The leaf tap shows a popup window, fetched through the application's shadow once it
        // exists.
        result.findViewById(R.id.iv_ye1).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(string(R.string.i_am_recommed_friend), ((android.widget.TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString());
        // tv_look starts the stranger page, which must get tree as addWay and user b as the user.
        popup.getContentView().findViewById(R.id.tv_look).performClick();
        Activity stranger = next(result);
        assertTrue(stranger instanceof StrangerInfoActivity);
        assertEquals("tree", stranger.getIntent().getStringExtra("addWay"));
        assertEquals(b.getDyuu(), ((User) stranger.getIntent().getParcelableExtra("user")).getDyuu());
    }
}
