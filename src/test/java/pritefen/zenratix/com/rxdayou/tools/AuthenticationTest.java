/*
 * Drives the certification screens reached from LittleAuthenActivity through Robolectric and the
 * app's services. It covers the star sign from a birthday, car ownership from a licence photo, and
 * identity by name and ID number. Each test first signs in a new user through Users, so what one
 * test leaves on the server sits under another account. idNumber builds ID numbers whose last
 * character either matches the weighted checksum or is shifted off it, so the tests can reach the
 * server's success, failure and retry paths on demand. Asynchronous screens are polled with until,
 * and repeated taps go through tapAgain.
 */
package pritefen.zenratix.com.rxdayou.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Random;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.LabelEntiy;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.presenter.activity.CarAuthActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.IdentyAuthActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LittleAuthenActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseChoosePhotoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.find;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.root;

/** Certifications from LittleAuthenActivity (opened by myProfile bt_order). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    /**
     * Unseeded, so the random digits of each ID number differ from run to run.
     */
    private static final Random RANDOM = new Random();

    /** A resident ID number, with a right check character or a wrong one. */
    static String idNumber(boolean valid) {
        // Weights for the first 17 characters: each digit is multiplied by its weight, and the sum
        // taken mod 11 indexes the check-character table below.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        // The number always starts with these six fixed digits, and random digits fill it up to 17
        // characters.
        StringBuilder b = new StringBuilder("110101");
        while (b.length() < 17) b.append(RANDOM.nextInt(10));
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (b.charAt(i) - '0') * w[i];
        // Worked example: a sum of 100 gives 100 % 11 = 1 and check character '0'; asking for a
        // wrong one adds 1, giving index 2 and 'X'. All 11 table characters differ, so the shifted
        // index never picks the right character.
        return b.append("10X98765432".charAt((sum + (valid ? 0 : 1)) % 11)).toString();
    }

    /**
     * Opens the certification hub with an explicit intent, and each test reaches its screen from
     * there with tap and next.
     */
    static Activity authen() {
        return start(LittleAuthenActivity.class, new Intent(RuntimeEnvironment.getApplication(), LittleAuthenActivity.class));
    }

    /** A tap after the 500 ms in which the view's click stream drops repeated taps. */
    static void tapAgain(Activity a, int id) {
        try {
            // A real sleep on the test thread, so every tapAgain adds 600 ms to the run; an
            // interrupt is rethrown unchecked so it fails the test instead of being lost.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        tap(a, id);
    }

    static LabelServices labels() {
        // Label lookups on the server, used to check what a certification stored and not only what
        // the screen showed.
        return RetrofitHelper.getInstance().getLabelServices(RuntimeEnvironment.getApplication());
    }

    /** Pick the birthday, the sign shows, confirm certifies it and saves the birthday. */
    @Test
    public void certifyStarSign() {
        Users.signInNew("星座人");
        Activity a = authen();
        tap(a, R.id.star_authen);
        Activity star = next(a);
        ((DatePicker) star.findViewById(R.id.date_picker)).updateDate(1990, Calendar.OCTOBER, 1);
        // Calendar.OCTOBER is month index 9, so the picker holds 1 October 1990; idle lets that
        // change reach the sign text before the search below.
        idle();
        assertNotNull(find(root(star), "天秤座"));
        tap(star, R.id.bt_confirm);
        // The screen finishes only after the server has answered, and the toast is read after
        // that.
        until(star::isFinishing);
        assertEquals("星座认证成功", toast());
        Calendar birthday = Calendar.getInstance();
        // The birthday is read from the application's current user, so confirm must update that
        // in-memory user as well as the server.
        birthday.setTime(PritefenApplication.getInstance().getCurrentUser().getBirthday());
        assertEquals(1990, birthday.get(Calendar.YEAR));
        // The first label the server lists under 星座 must be the sign the screen showed.
        LabelEntiy label = labels().isAuthed("星座").blockingFirst().getData().get(0);
        assertEquals("天秤座", label.getLabel());
    }

    /** With an ID on record, a photo of the licence certifies the car. */
    @Test
    public void certifyCar() throws Exception {
        Users.signInNew("车主");
        // Puts a valid ID on record for this user first, because without one the car screen hands
        // over to identity verification (see carNeedsIdentityFirst).
        RetrofitHelper.getInstance().getWalletService(RuntimeEnvironment.getApplication()).addIdCardInfo("李四", idNumber(true)).blockingFirst();
        Activity a = authen();
        tap(a, R.id.car_lay);
        Activity car = next(a);
        // the screen's check at start holds the loading dialog up until it answers; taps wait for that
        until(() -> {
            // Read by reflection from the screen's mView; null means the dialog has not been
            // created yet, so the wait covers that too.
            DialogFragment loading = ReflectionHelpers.getField(((CarAuthActivity) car).mView, "loadingDialogFragment");
            return loading != null && !loading.isAdded();
        });
        // The add button opens a chooser dialog, found below by its fragment tag, whose gallery
        // button starts the photo flow.
        tap(car, R.id.image_add_car);
        ((DialogFragment) ((FragmentActivity) car).getSupportFragmentManager().findFragmentByTag("ChooseVoiceOrVideoCallDialog"))
                .getDialog().findViewById(R.id.bt_choose_from_gallera).performClick();
        idle();
        // Robolectric only records started activities, so the test starts BaseChoosePhotoActivity
        // with the recorded intent. It answers that screen's own pick with the JPEG from
        // PlantTest.photo, then relays the chooser's result code and data back to the car screen.
        ShadowActivity.IntentForResult forPhoto = shadowOf(car).getNextStartedActivityForResult();
        Activity chooser = start(BaseChoosePhotoActivity.class, forPhoto.intent);
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PlantTest.photo()));
        // The chooser must have finished and set its result before that result can be relayed.
        until(chooser::isFinishing);
        shadowOf(car).receiveResult(forPhoto.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        tap(car, R.id.bt_sbumit);
        until(() -> find(root(car), "您的认证已通过") != null);
        String brand = labels().isAuthed("有车一族").blockingFirst().getData().get(0).getLabel();
        // The success text ends with a full-width colon followed by the brand the server stored
        // under 有车一族.
        assertTrue(find(root(car), "您的认证已通过").getText().toString().endsWith("：" + brand));
    }

    /** Without an ID on record the car screen hands over to identity verification. */
    @Test
    public void carNeedsIdentityFirst() {
        Users.signInNew("无证车主");
        Activity a = authen();
        tap(a, R.id.car_lay);
        Activity car = next(a);
        // The car screen closes itself once its check finds no ID, and then starts
        // IdentyAuthActivity.
        until(car::isFinishing);
        assertTrue(next(car) instanceof IdentyAuthActivity);
    }

    /** The first visit asks for the ID, a valid name and number is verified. */
    @Test
    public void verifyIdentity() {
        Users.signInNew("实名");
        Activity a = authen();
        tap(a, R.id.identy_lay);
        Activity info = next(a);
        // For a user with no ID info, the identity entry first opens a screen that closes with
        // this toast and starts the ID form.
        until(info::isFinishing);
        assertEquals("第一次进入请先设置您的身份证信息", toast());
        Activity id = next(info);
        assertTrue(id instanceof IdentyAuthActivity);
        type(id, R.id.et_name, "张三");
        type(id, R.id.et_id_num, idNumber(true));
        tap(id, R.id.bt_sure);
        until(() -> find(root(id), "认证成功") != null);
        // A second tap on the same button after success closes the form; tapAgain waits out the
        // drop window, since the first tap may have been under 500 ms earlier.
        tapAgain(id, R.id.bt_sure);
        assertTrue(id.isFinishing());
    }

    /** Empty fields, a malformed number, a failed check (retry), 31515 taken, 31514 no tries left; skill: soon. */
    @Test
    public void identityChecks() {
        Users.signInNew("已实名");
        // The number is put on record under another account, so the second new user's attempt with
        // it gets the already-verified toast.
        String taken = idNumber(true);
        RetrofitHelper.getInstance().getWalletService(RuntimeEnvironment.getApplication()).addIdCardInfo("王五", taken).blockingFirst();
        Users.signInNew("冒名");
        Activity a = authen();
        tap(a, R.id.skill_lay);
        // The skill entry only shows a toast and opens no screen.
        assertEquals("即将开通，敬请期待", toast());
        // Starts the form directly, skipping the screen that precedes it.
        Activity id = start(IdentyAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), IdentyAuthActivity.class));
        // Every submit goes through tapAgain, because taps on bt_sure in quick succession would be
        // dropped.
        tapAgain(id, R.id.bt_sure);
        assertEquals("请输入您的姓名和证件号", toast());
        type(id, R.id.et_name, "赵六");
        // Five digits fail the format check; the toast is asserted with no wait, so this check
        // answers before any server reply.
        type(id, R.id.et_id_num, "12345");
        tapAgain(id, R.id.bt_sure);
        assertEquals("请检查证件号是否有误", toast());
        type(id, R.id.et_id_num, taken);
        tapAgain(id, R.id.bt_sure);
        until(() -> "该身份证号已验证".equals(toast()));
        // Each of three numbers with a wrong check character leads to the failure page, and the
        // second tap there returns to the form.
        for (int i = 0; i < 3; i++) {
            type(id, R.id.et_id_num, idNumber(false));
            tapAgain(id, R.id.bt_sure);
            until(() -> find(root(id), "认证失败") != null);
            tapAgain(id, R.id.bt_sure); // 请重新输入: back to the form
        }
        // After those three failures even a valid number is refused, because no tries remain.
        type(id, R.id.et_id_num, idNumber(true));
        tapAgain(id, R.id.bt_sure);
        until(() -> "你的认证次数已用光".equals(toast()));
    }
}
