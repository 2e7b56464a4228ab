/*
 * Robolectric tests for editing one's own profile. Each test signs in a fresh account, drives the
 * profile, detail and edit screens with taps and typing, then checks the outcome on screen, in the
 * local UserDao row and in the record that backendView fetches from the server. Checks that depend
 * on a server reply are wrapped in until(...), while immediate screen state is asserted directly.
 * The private helpers close the picker dialog fragment, drag a LoopView wheel with synthetic touch
 * events and search a view tree depth-first. idNumber builds an ID string whose last character
 * satisfies its weighted check rule.
 */
package pritefen.zenratix.com.rxdayou.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weigan.loopview.LoopView;
import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import pritefen.zenratix.com.rxdayou.TestApplication;
import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.presenter.activity.AccountInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.DetailInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.EditSingleInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.IdentyAuthActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.WalletActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.account.Acct.*;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Fetches the user's stored record straight from the backend, blocking on the first emission
     * of the Rx stream, so a test can compare the server's copy with what the screen and the local
     * database show.
     */
    private static User backendView(Activity a, long dyuu) {
        return RetrofitHelper.getInstance().getUserService(a).getUserInfo(dyuu).blockingFirst().getData();
    }

    /**
     * If no fragment with this tag is present at lookup time, the chained getDialog() call throws
     * a NullPointerException, so the picker must already have been opened by a tap.
     */
    private static void completePicker(FragmentActivity a) {
        idle();
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PickerDialogFragment")).getDialog()
                .findViewById(R.id.bt_complete).performClick();
        idle();
    }

    /** Drags a picker wheel up by whole rows, as a finger would. */
    private static void spin(LoopView wheel, int rows) throws Exception {
        // Reads the wheel's private row height by reflection so the drag covers a whole number of
        // rows rather than a guessed pixel distance.
        Field f = LoopView.class.getDeclaredField("itemHeight");
        f.setAccessible(true);
        // The drag starts at y = 400 and moves up by rows × itemHeight; if itemHeight were 50,
        // then 20 rows give dy = 1000 and the finger ends at y = -600.
        float y = 400, dy = rows * (float) f.get(wheel);
        // All three events share the down time t; the move is stamped 400 ms later and the up 2000
        // ms after the down, whatever the real clock reads between dispatches.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y - dy, 0));
    }

    /**
     * Pre-order depth-first search that returns the first view of the given type, checking a view
     * before its children and children in index order; null means no match anywhere in the tree.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // When text is non-null the view is cast to TextView, so a text filter may only be used
        // with TextView or its subclasses; a null text matches on type alone.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Own profile → details → edit the nickname; shown, stored locally and on the backend. */
    @Test
    public void editNickname() {
        // The nickname given at sign-in is what the edit field must show before any typing, which
        // the assertion below relies on.
        User me = Users.signInNew("旧昵称");
        Activity profile = start(ChatFriendInfoActivity.class, new Intent().putExtra("user", me));
        tap(profile, R.id.tv_title_right);
        Activity detail = after(profile);
        tap(detail, R.id.bt_nickname);
        Activity edit = after(detail);
        assertEquals("旧昵称", text(edit, R.id.et_content));
        type(edit, R.id.et_content, "新昵称");
        tap(edit, R.id.tv_title_right);
        // The detail screen's label updates only after the save completes, so the test waits for
        // it before reading the local row and the server record.
        until(() -> "新昵称".equals(text(detail, R.id.tv_nickname)));
        assertEquals("新昵称", new UserDao(detail).queryUser(me.getDyuu()).getNickname());
        assertEquals("新昵称", backendView(detail, me.getDyuu()).getNickname());
    }

    /**
     * The extras configure a 20-character limit, and the typed text below is 21 characters long
     * (two runs of ten plus one), one over the limit.
     */
    @Test
    public void tooLongFieldIsRefused() {
        Users.signInNew("长度");
        Activity edit = start(EditSingleInfoActivity.class, new Intent().putExtra("title", "职业").putExtra("limit", 20)
                .putExtra("content_type", 10003).putExtra("from_activity", DetailInfoActivity.class));
        type(edit, R.id.et_content, "一二三四五六七八九十一二三四五六七八九十一");
        tap(edit, R.id.tv_title_right);
        // The expected toast is assembled from two resource strings around the limit, part1 + "20"
        // + part2.
        assertEquals(string(R.string.this_content_length_limit_part1) + 20 + string(R.string.this_content_length_limit_part2), toast());
        // The screen staying open shows the over-long value was refused rather than saved.
        assertFalse(edit.isFinishing());
    }

    /** Sex and city from their pickers, birthday from the date wheels. */
    @Test
    public void changeSexCityAndBirthday() throws Exception {
        User me = Users.signInNew("改资料");
        DetailInfoActivity detail = (DetailInfoActivity) start(DetailInfoActivity.class, new Intent().putExtra("user", me));
        tap(detail, R.id.bt_sex);
        // The sex picker is completed without being moved, so its initial selection is taken; the
        // test expects that to show as R.string.mail and be stored as "M".
        completePicker(detail);
        until(() -> string(R.string.mail).equals(text(detail, R.id.tv_sex)));
        pause();
        tap(detail, R.id.bt_city);
        completePicker(detail);
        // The city is only required to be non-empty here; its exact value is checked against the
        // server's address field below.
        until(() -> !text(detail, R.id.tv_city).isEmpty());
        pause();
        tap(detail, R.id.bt_birthday);
        // The birthday wheels appear in a plain Dialog rather than a tagged fragment, so the test
        // takes the most recently shown dialog.
        Dialog wheels = ShadowDialog.getLatestDialog();
        // Only the first LoopView in the tree is spun, by 20 rows; the expected birthday string
        // below depends on that wheel and its starting position.
        spin(find(wheels.getWindow().getDecorView(), LoopView.class, null), 20);
        // The confirm button is located by its label text because the test has no id for it.
        find(wheels.getWindow().getDecorView(), TextView.class, "确定").performClick();
        until(() -> "1990-01-01".equals(text(detail, R.id.tv_birthday)));
        User stored = backendView(detail, me.getDyuu());
        assertEquals("M", stored.getSex());
        assertEquals(text(detail, R.id.tv_city), stored.getAddress());
        // Date.getYear counts from 1900, so a stored birthday in 1990 reads back as 90.
        assertEquals(1990 - 1900, stored.getBirthday().getYear());
    }

    /** A picked picture is cropped, uploaded to the object store, and becomes the avatar. */
    @Test
    public void changeAvatar() throws Exception {
        User me = Users.signInNew("头像");
        // Base address of the local test backend, used below in place of the image host so the
        // uploaded object can be fetched.
        String store = "http://127.0.0.1:" + TestApplication.backend.port() + "/";
        ChatFriendInfoActivity profile = (ChatFriendInfoActivity) start(ChatFriendInfoActivity.class, new Intent().putExtra("user", me));
        // Tapping the avatar opens a dialog fragment; its take-photo button is expected to start a
        // content-pick request rather than the camera.
        tap(profile, R.id.head_image_container);
        ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ChooseVoiceOrVideoCallDialog"))
                .getDialog().findViewById(R.id.bt_take_photo).performClick();
        idle();
        // Robolectric records started activities instead of running them, so the pending pick
        // request is taken from the shadow.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(profile.getCacheDir(), "photo.jpg");
        // A blank 1200×900 RGB JPEG written to the cache directory serves as the picked image.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returning RESULT_OK with the file's uri lets the app go on to crop and upload as if the
        // user had chosen that picture.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        until(() -> new UserDao(profile).queryUser(me.getDyuu()).getHeadImage() != null);
        String url = backendView(profile, me.getDyuu()).getHeadImage();
        // Only the prefix is fixed: the image host path, the account's dyuu and an underscore; the
        // rest of the name varies per upload.
        assertTrue(url, url.startsWith("http://image.dy-uu.com/headImage/" + me.getDyuu() + "_"));
        // Rewriting the image host to the local backend lets the test confirm the object exists
        // with a 200 response and a non-empty body.
        HttpURLConnection object = (HttpURLConnection) new URL(url.replace("http://image.dy-uu.com/", store)).openConnection();
        assertEquals(200, object.getResponseCode());
        assertTrue(object.getContentLength() > 0);
    }

    /** The first visit sends the user to ID setup; once set, the masked name and number show. */
    @Test
    public void idCardInfo() {
        Users.signInNew("实名");
        Activity wallet = start(WalletActivity.class, new Intent());
        tap(wallet, R.id.bt_account_info);
        Activity info = after(wallet);
        // Without ID data the account-info screen sends the user on to IdentyAuthActivity and
        // finishes itself.
        assertEquals(IdentyAuthActivity.class.getName(), opened(info));
        assertEquals("第一次进入请先设置您的身份证信息", toast());
        assertTrue(info.isFinishing());

        String id = idNumber();
        // The ID data is set directly through the wallet service so the second visit finds it
        // already stored.
        RetrofitHelper.getInstance().getWalletService(wallet).addIdCardInfo("张三丰", id).blockingFirst();
        Activity again = start(AccountInfoActivity.class, new Intent());
        until(() -> !text(again, R.id.tv_name).isEmpty());
        // The three-character name keeps its first character and masks the other two.
        assertEquals("张**", text(again, R.id.tv_name));
        // For an 18-character ID, substring(15) keeps the last three characters, so 3 + 12
        // asterisks + 3 gives the full length.
        assertEquals(id.substring(0, 3) + "************" + id.substring(15), text(again, R.id.tv_idcard));
    }

    /** A fresh resident ID number with a valid check character. */
    private static String idNumber() {
        // The fixed prefix is followed by five digits taken from the nanosecond clock so each run
        // gets a different number; only the first 17 characters are kept.
        String body = "110101199001" + String.format("%05d", (System.nanoTime() / 1000) % 100000) + "";
        body = body.substring(0, 17);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted sum of the 17 body digits, each digit times the weight at its position.
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
        // The remainder modulo 11 indexes the check string: remainder 0 gives '1', remainder 2
        // gives 'X', remainder 10 gives '2'.
        return body + "10X98765432".charAt(sum % 11);
    }
}
