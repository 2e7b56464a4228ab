/*
 * Two users each publish a service, order and finish the other's, and each reviews the order
 * placed as buyer. The second finishedOrder ends signed in as x, so the reviews screen is x's. It
 * holds x's review of y's service as posted, and y's review of x's as received. The screen's two
 * lists are checked for data through reflection on its view object, and a checkbox switches
 * between them. Deleting x's posted review must leave none posted and one received on the server.
 */
package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pritefen.zenratix.com.rxdayou.presenter.activity.lift.MyLiftCommentActivity;

import static org.junit.Assert.*;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.lift.Lift.*;

/** My reviews, both ways, and deleting one I wrote. */
@RunWith(RobolectricTestRunner.class)
public class LiftReviewTest {
    @Test
    public void myReviewsBothWaysAndDelete() throws Exception {
        String x = user("甲"), idX = publish("甲的服务" + System.nanoTime());
        String y = user("乙"), idY = publish("乙的服务" + System.nanoTime());
        String byY = finishedOrder(x, y, idX);
        // finishedOrder(x, y, idX) ends signed in as y, so this review is y's.
        ok(orders().commentOrder(idX, "4", "乙评甲" + byY, byY));
        String byX = finishedOrder(y, x, idY);
        ok(orders().commentOrder(idY, "5", "甲评乙" + byX, byX));

        MyLiftCommentActivity a = start(MyLiftCommentActivity.class, null);
        // The screen loads both lists at its start; wait for both before switching.
        until(() -> loaded(a, "adapterCommentI") && loaded(a, "adapterIComment"));
        CheckBox box = a.findViewById(R.id.cb_setting_of_notice);
        // Toggling the checkbox on and off makes the received list show, whichever list loaded
        // last.
        box.setChecked(true); // whichever list arrived last shows: switch to each in turn
        box.setChecked(false);
        until(() -> texts(a.getWindow().getDecorView()).contains("乙评甲" + byY));
        box.setChecked(true);
        row(a, "甲评乙" + byX).findViewById(R.id.bt_delete).performClick();
        idle();
        dialogTap(R.id.bt_confirm);
        until(() -> find(a.getWindow().getDecorView(), "甲评乙" + byX) == null);
        assertTrue(ok(lift().commentIPost(1)).isEmpty());
        // Both are read as x, the account still signed in.
        assertEquals(1, ok(lift().commentIReceived(1)).size());
    }

    /**
     * Reads the named adapter field from a.mView by reflection and is true once its data is
     * non-empty. A missing field makes it throw IllegalStateException.
     */
    static boolean loaded(MyLiftCommentActivity a, String adapter) {
        try {
            java.lang.reflect.Field f = a.mView.getClass().getDeclaredField(adapter);
            f.setAccessible(true);
            return !((BaseQuickAdapter<?, ?>) f.get(a.mView)).getData().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
