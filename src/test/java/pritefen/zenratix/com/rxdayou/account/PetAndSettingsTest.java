/*
 * Covers the desktop pet and the notice counters, both of which live outside any one screen. Each
 * test signs in a new user, and weatherPet sets the preference, permission and location provider
 * before it builds petServices. Touches come from a local helper that takes an x as well as a y.
 * Results are read from shared preferences, the pet's bubble text, or the main screen's badge.
 */
package pritefen.zenratix.com.rxdayou.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.presenter.activity.AssistSettingsActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.service.EventService;
import pritefen.zenratix.com.rxdayou.service.petServices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.account.Acct.*;

@RunWith(RobolectricTestRunner.class)
public class PetAndSettingsTest {

    /**
     * Down time and event time are both the current uptime; the event is not recycled after
     * dispatch.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Turning the secretary on (with the overlay permission granted) starts the desktop pet. */
    @Test
    public void secretarySwitchStartsThePet() {
        Users.signInNew("秘书");
        ChatManagerActivity main = start(ChatManagerActivity.class, new Intent());
        Activity settings = start(AssistSettingsActivity.class, new Intent());
        // The preferences list is found through the fragment tagged "assist_settings", and its
        // rows through the standard list id.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("assist_settings");
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // Rows 0 and 2 are clicked, and the two asserted keys below must turn true as a result.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        idle();
        assertTrue(SharedPreferencesUtil.getBooleanConfig(settings, string(R.string.key_mishu)));
        assertTrue(SharedPreferencesUtil.getBooleanConfig(settings, string(R.string.key_weather)));
        assertEquals("开", fragment.findPreference("key_mishu").getSummary());

        // The main screen asks for the overlay permission with startActivityForResult. Granting it
        // and returning RESULT_OK must start petServices.
        Intent overlay = shadowOf(main).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(overlay, Activity.RESULT_OK, null);
        assertEquals(petServices.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    /**
     * A new user with the weather on and location allowed; the network provider gives the fix, or
     * is off when there is none. Returns the started pet's view.
     */
    private static View weatherPet(String name, Location fix) throws Exception {
        Users.signInNew(name);
        start(ChatManagerActivity.class, new Intent());
        Context app = TestApplication.getInstance();
        // commit writes synchronously, so the pet reads the new value when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_weather", true).commit();
        shadowOf(TestApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no fix, the network provider is switched off, so the pet has no location source.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, fix != null);
        if (fix != null) shadowOf(locations).simulateLocation(fix);

        // create runs the service's onCreate, which sets up the toucher view; the view is then
        // read from its private field.
        petServices pet = Robolectric.buildService(petServices.class).create().get();
        Field f = petServices.class.getDeclaredField("toucherLayout");
        f.setAccessible(true);
        return (View) f.get(pet);
    }

    /** The pet is dragged (its place kept) and, tapped, tells the weather at the location fix. */
    @Test
    public void petIsDraggedAndTellsTheWeather() throws Exception {
        Location beijing = new Location(LocationManager.NETWORK_PROVIDER);
        beijing.setLongitude(116.40);
        beijing.setLatitude(39.90);
        beijing.setTime(System.currentTimeMillis());
        View toucher = weatherPet("宠物", beijing);
        Context app = TestApplication.getInstance();
        assertTrue(toucher.isAttachedToWindow());
        touch(toucher, MotionEvent.ACTION_DOWN, 500, 500);
        touch(toucher, MotionEvent.ACTION_MOVE, 300, 200);
        touch(toucher, MotionEvent.ACTION_UP, 300, 200);
        // No idle runs between the touches and these reads, so the position must already be stored
        // when the up event is dispatched.
        assertEquals("200", SharedPreferencesUtil.pop(app, "paramsX"));
        assertEquals("300", SharedPreferencesUtil.pop(app, "paramsY"));
        TextView bubble = toucher.findViewById(R.id.tv_left);
        // The bubble first shows the announcement, then a report for the fix at 116.40, 39.90 that
        // must start with "北京天气".
        until(() -> "小秘书为您播报天气".equals(bubble.getText().toString()));
        until(() -> bubble.getText().toString().startsWith("北京天气"));
    }

    /** With no location source on, the tapped pet says the update failed rather than a report for 0,0. */
    @Test
    public void petWithoutLocationFixSaysUpdateFailed() throws Exception {
        View toucher = weatherPet("无位", null);
        // A down and an up at the same point, with no move between them, count as a tap.
        touch(toucher, MotionEvent.ACTION_DOWN, 500, 500);
        touch(toucher, MotionEvent.ACTION_UP, 500, 500);
        TextView bubble = toucher.findViewById(R.id.tv_left);
        // The text is polled until it is non-empty, then compared, so the first message shown must
        // be the failure text.
        until(() -> bubble.length() > 0);
        assertEquals("更新失败", bubble.getText().toString());
    }

    /**
     * EventService's pass-through events (nothing in the app starts it or sends them; here
     * they come as its local broadcasts) count friend and group notices, which the main screen shows.
     */
    @Test
    public void passThroughNoticesAreCountedAndShown() {
        Users.signInNew("通知");
        // create registers the service's receiver, so the broadcasts below reach it.
        EventService service = Robolectric.buildService(EventService.class).create().get();
        LocalBroadcastManager bus = LocalBroadcastManager.getInstance(service);
        bus.sendBroadcast(new Intent(Constants.ACTION_EVENT_RECEIVER).putExtra("operation", "addFriend"));
        bus.sendBroadcast(new Intent(Constants.ACTION_EVENT_RECEIVER).putExtra("operation", "applyJoinGroup"));
        // LocalBroadcastManager delivers on the main looper, so idle is needed before the counters
        // are read.
        idle();
        assertEquals("1", SharedPreferencesUtil.pop(service, "newNotifycations"));
        assertEquals("1", SharedPreferencesUtil.pop(service, "groupNotice"));
        Activity main = start(ChatManagerActivity.class, new Intent());
        // The badge shows the sum of both counters: one friend notice plus one group notice gives
        // "2".
        assertEquals("2", text(main, R.id.qq_point_notice));
        assertEquals(View.VISIBLE, main.findViewById(R.id.qq_point_notice).getVisibility());
    }
}
