package pritefen.zenratix.com.rxdayou.tools;

import android.app.Activity;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    static Activity authen() {
        return start(LittleAuthenActivity.class, new Intent(RuntimeEnvironment.getApplication(), LittleAuthenActivity.class));
    }

    @Test
    public void findUsersByLabel() {
        User b = Users.signInNew("标签人");
        String label = "天秤座" + b.getDyuu();
        RetrofitHelper.getInstance().getLabelServices(RuntimeEnvironment.getApplication())
                .addLabelToConstellation("星座", label, 0L).blockingFirst();
        Users.signInNew("查标签");
        Activity a = authen();
        until(() -> find(root(a), label) != null);
        row(find(root(a), label)).findViewById(R.id.layout_background).performClick();
        idle();
        tap(a, R.id.bt_confirm);
        Activity result = next(a);
        assertTrue(result instanceof StarQueryResultActivity);
        until(() -> find(root(result), "标签人") != null);
        row(find(root(result), "标签人")).findViewById(R.id.bt_agree).performClick();
        until(() -> shadowOf(result).peekNextStartedActivity() != null);
        Activity stranger = next(result);
        System.out.println(stranger + texts(root(stranger)));
    }

    @Test
    public void starLookup() {
        Users.signInNew("星座迷");
        Activity a = authen();
        tap(a, R.id.star_lookup);
        Activity stars = next(a);
        until(() -> find(root(stars), "天秤座") != null);
        System.out.println(texts(root(stars)));
        tap(a, R.id.car_lookup);
        Activity cars = next(a);
        idle();
        until(() -> texts(root(cars)).length() > 20);
        System.out.println(texts(root(cars)));
    }

    @Test
    public void confirmWithoutLabel() {
        Users.signInNew("无标签");
        Activity a = authen();
        tap(a, R.id.bt_confirm);
        assertEquals(string(R.string.choose_one_label_to_query_please), toast());
        tap(a, R.id.skill_lay);
        System.out.println(toast());
    }
}
