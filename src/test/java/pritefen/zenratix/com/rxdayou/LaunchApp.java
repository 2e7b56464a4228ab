package pritefen.zenratix.com.rxdayou;

import android.app.Activity;
import android.content.Intent;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StartActivity;

import static org.junit.Assert.assertTrue;
import static pritefen.zenratix.com.rxdayou.Run.*;

/**
 * README's start command: launches the app from the manifest's launcher intent under Robolectric,
 * with the backend stand-in on 127.0.0.1, and prints what the first screen and the next one show.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = start(StartActivity.class, launcher);
        String first = texts(start.getWindow().getDecorView());
        System.out.println("== " + start.getClass().getSimpleName() + "\n" + first);
        tap(start, R.id.bt_start);
        Activity next = next(start);
        System.out.println("== " + next.getClass().getSimpleName() + "\n" + texts(next.getWindow().getDecorView()));
        assertTrue(next instanceof LoginActivity);
    }
}
