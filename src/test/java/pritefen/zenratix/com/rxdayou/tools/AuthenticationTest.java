package pritefen.zenratix.com.rxdayou.tools;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.zenratix.pritefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import pritefen.zenratix.com.rxdayou.Users;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.CarAuthActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.IdentyAuthActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LittleAuthenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pritefen.zenratix.com.rxdayou.Run.*;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.find;
import static pritefen.zenratix.com.rxdayou.tools.ReadingTest.root;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    private static final Random RANDOM = new Random();

    /** A resident ID number with a valid (or, when bad, a wrong) check character. */
    static String idNumber(boolean valid) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        StringBuilder b = new StringBuilder("110101");
        while (b.length() < 17) b.append(RANDOM.nextInt(10));
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (b.charAt(i) - '0') * w[i];
        return b.append("10X98765432".charAt((sum + (valid ? 0 : 1)) % 11)).toString();
    }

    static Activity authen() {
        return start(LittleAuthenActivity.class, new Intent(RuntimeEnvironment.getApplication(), LittleAuthenActivity.class));
    }

    @Test
    public void certifyStarSign() {
        Users.signInNew("星座人");
        Activity a = authen();
        tap(a, R.id.star_authen);
        Activity star = next(a);
        ((DatePicker) star.findViewById(R.id.date_picker)).updateDate(1990, 9, 1);
        idle();
        System.out.println(texts(root(star)));
        tap(star, R.id.bt_confirm);
        until(star::isFinishing);
        System.out.println(toast() + " " + PritefenApplication.getInstance().getCurrentUser().getBirthday());
    }

    @Test
    public void verifyIdentity() {
        Users.signInNew("实名");
        Activity a = authen();
        tap(a, R.id.identy_lay);
        Activity info = next(a);
        until(info::isFinishing);
        System.out.println(toast());
        Activity id = next(info);
        assertTrue(id instanceof IdentyAuthActivity);
        type(id, R.id.et_name, "张三");
        type(id, R.id.et_id_num, idNumber(true));
        tap(id, R.id.bt_sure);
        until(() -> find(root(id), "认证成功") != null);
        System.out.println(texts(root(id)));
    }

    @Test
    public void certifyCar() throws Exception {
        Users.signInNew("车主");
        RetrofitHelper.getInstance().getWalletService(RuntimeEnvironment.getApplication()).addIdCardInfo("李四", idNumber(true)).blockingFirst();
        Activity a = authen();
        tap(a, R.id.car_lay);
        Activity car = next(a);
        idle();
        tap(car, R.id.image_add_car);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_choose_from_gallera).performClick();
        idle();
        ShadowActivity.IntentForResult forResult = shadowOf(car).getNextStartedActivityForResult();
        shadowOf(car).getNextStartedActivity();
        Activity chooser = start((Class<Activity>) Class.forName(forResult.intent.getComponent().getClassName()), forResult.intent);
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PlantTest.photo()));
        until(chooser::isFinishing);
        shadowOf(car).receiveResult(forResult.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        tap(car, R.id.bt_sbumit);
        until(() -> find(root(car), "您的认证已通过") != null);
        System.out.println(texts(root(car)));
    }
}
