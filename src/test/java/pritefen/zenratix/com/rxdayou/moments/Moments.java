package pritefen.zenratix.com.rxdayou.moments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.DabaService;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.DabaMainActivity;

import static pritefen.zenratix.com.rxdayou.Run.*;

/** Small helpers of the moments and daba tests: accounts made friends, what another user does, screens and rows. */
final class Moments {
    private Moments() {
    }

    static MomentService moments() {
        return RetrofitHelper.getInstance().getMomentService(RuntimeEnvironment.getApplication());
    }

    static DabaService daba() {
        return RetrofitHelper.getInstance().getDabaService(RuntimeEnvironment.getApplication());
    }

    /** A daba post of the session's user; returns its id. */
    static long post(String title, String sex, long areaId, String image) {
        return daba().publishTiezi(title, title + "的内容", sex, areaId, image).blockingFirst().getData().getPostId();
    }

    /** DabaMainActivity as myProfile's bt_review opens it, the location permission granted or refused. */
    static Activity dabaMain(boolean grant) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String location = android.Manifest.permission.ACCESS_COARSE_LOCATION;
        if (grant) org.robolectric.Shadows.shadowOf(app).grantPermissions(location);
        Activity main = start(DabaMainActivity.class, new Intent(app, DabaMainActivity.class).putExtra("jump", 1007));
        if (!grant) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission();
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
            idle();
        }
        return main;
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    static UserService users() {
        return RetrofitHelper.getInstance().getUserService(RuntimeEnvironment.getApplication());
    }

    /** Registers a phone account; returns {phone, dyuu}. */
    static String[] account(String nickname) {
        String phone = Users.newPhone();
        return new String[]{phone, String.valueOf(Users.register(phone, "abc123", nickname))};
    }

    /** The session becomes this account's (as on its own phone) without the app's session set-up. */
    static void as(String[] account) {
        users().loginByPhone(account[0], "abc123").blockingFirst();
    }

    /** a asks b to be friends and b agrees; the session is b's afterwards. */
    static void befriend(String[] a, String[] b) {
        FriendService friends = RetrofitHelper.getInstance().getFriendService(RuntimeEnvironment.getApplication());
        as(a);
        friends.addFriend(Long.parseLong(b[1]), "mi", friends.querGroups("mi").blockingFirst().getData().get(0).getGroupId(), "", "你好", "search").blockingFirst();
        as(b);
        friends.handleFriend(Long.parseLong(a[1]), "mi", friends.querGroups("mi").blockingFirst().getData().get(0).getGroupId(), "", "agree").blockingFirst();
    }

    static void signIn(String[] account) {
        Users.signIn(account[0], "abc123");
    }

    /** The moments tab of the main screen. */
    static View feed() {
        Activity main = start(ChatManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatManagerActivity.class));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof pritefen.zenratix.com.rxdayou.presenter.fragment.DuanbolistFragment) return f.getView();
        }
        throw new AssertionError("no moments tab");
    }

    /** The row of a list whose tv_content (or tv_title) shows the text, once it shows. */
    static View row(View screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        View[] found = new View[1];
        until(() -> {
            found[0] = find(list, text);
            if (found[0] == null) list.scrollBy(0, list.canScrollVertically(1) ? 200 : -100000);
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(text)) return child;
        }
        return null;
    }

    /** Taps a button again: taps on one view within 500 ms of the last are dropped by the app. */
    static void again(Activity a, int id) throws InterruptedException {
        Thread.sleep(550);
        tap(a, id);
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps a button of the dialog fragment shown under the tag. */
    static void dialog(Activity a, String tag, int button) {
        DialogFragment d = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        click(d.getDialog().findViewById(button));
    }

    /** A small JPEG file on the external storage, as a gallery would hand it over. */
    static File jpeg(String name) throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The bytes the object store holds under the path, or null. */
    static byte[] stored(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("http://127.0.0.1:" + TestApplication.backend.port() + path).openConnection();
        if (c.getResponseCode() != 200) return null;
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
