/*
 * Drives the real-name verification screen for a freshly signed-up account. Each press of submit
 * with a field missing or wrong must show a particular toast: first the name, then the photos,
 * then the ID number's format. Only a name, an 18-character ID and three picked photos move on to
 * the result screen. The server, queried through the app's own Retrofit service, must then report
 * the state "uploaded".
 */
package pritefen.zenratix.com.rxdayou.lift;

import android.app.Activity;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import pritefen.zenratix.com.rxdayou.presenter.activity.lift.AuthenticationActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.AuthenticationResultActivity;

import static org.junit.Assert.*;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.lift.Lift.*;
import static pritefen.zenratix.com.rxdayou.lift.PublishServiceTest.pickPicture;

/** Real-name verification. Nothing in the app opens AuthenticationActivity, so it starts on its own. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    @Test
    public void checksThenUploadsThreePhotos() throws IOException {
        user("实名");
        Activity a = start(AuthenticationActivity.class, null);
        // With both text fields still empty, the name check is the first to fail.
        submitExpecting(a, R.string.write_your_true_name);
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_id_card, "11010119900307");
        // The name and a 14-digit ID are filled in but no photo is picked yet, so the photo
        // message is expected before any ID format check.
        submitExpecting(a, R.string.write_fron_id_card);
        for (int image : new int[]{R.id.iv_front, R.id.iv_back, R.id.iv_handled}) {
            tap(a, image);
            pickPicture(a);
        }
        // With all three photos set, only the 14-digit ID is left to fail.
        submitExpecting(a, R.string.check_id_card_right);
        type(a, R.id.et_id_card, "110101199003074578");
        pause();
        tap(a, R.id.bt_submit);
        waitStarted(a);
        assertTrue(next(a) instanceof AuthenticationResultActivity);
        assertEquals("uploaded", ok(lift().queryAuthenticationStatus()).get("state"));
    }

    /**
     * Pauses 600 ms, taps submit, then compares the newest toast with the string resource, so
     * every call spaces its tap from the one before.
     */
    static void submitExpecting(Activity a, int message) {
        pause();
        tap(a, R.id.bt_submit);
        assertEquals(string(message), toast());
    }
}
