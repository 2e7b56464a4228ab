/*
 * Lets the user pick a birthday no later than today and shows its star sign as the pick changes.
 * The sign is always recomputed from the picker's current fields, so the label, the change
 * listener and the confirm event share one source. Confirming posts the formatted day and the
 * sign, and the screen stays open.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.XingzuoUtils;
import pritefen.zenratix.com.rxdayou.entity.event.DatePickSuccessEvent;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Birthday picker showing the star sign of the picked day. bt_confirm posts the day (yyyy-MM-dd)
 * and the sign for StarAuthenActivity.
 */
public class StarAuthenView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.date_picker)
    DatePicker datePicker;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_authen;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // A birthday cannot lie in the future.
        datePicker.setMaxDate(System.currentTimeMillis());
        // init is called only to attach the change listener. It passes back the picker's own
        // current date, so the selected day does not move.
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                (view, year, month, day) -> tvStar.setText(getStar()));
        // init does not fire the listener, so the sign for the starting date is filled in by hand
        // here.
        tvStar.setText(getStar());
        click(btConfirm, o -> EventBus.getDefault().post(new DatePickSuccessEvent(
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(getPickedDate()), getStar())));
    }

    private Date getPickedDate() {
        // getInstance starts at now, and set leaves the time of day as it is. The yyyy-MM-dd
        // format drops that time, and the sign depends only on the date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }

    private String getStar() {
        return getString(XingzuoUtils.getConstellation(getPickedDate()));
    }
}
