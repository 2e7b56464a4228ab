/*
 * Shows the verification-code entry screen. It binds a message label, a get-code control, a code
 * input and a next button. Taps on the two buttons are posted as OnClickEvent through the default
 * EventBus. Callers can then use startCountDownTime to lock the get-code control for 60 seconds
 * while it shows the seconds left, and isTimerRunning to check that lock. The timer field is the
 * shared state: non-null means a countdown is running.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WriteCheckCodeView extends MvpView {


    /**
     * Set by startCountDownTime and reset to null in onFinish, so both the early return there and
     * isTimerRunning read it as the "countdown in progress" flag.
     */
    private CountDownTimer timer;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.bt_get_check_code)
    TextView btGetCheckCode;

    @BindView(R.id.et_check_code)
    AppCompatEditText etCheckCode;

    @BindView(R.id.bt_next_step)
    Button btNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_check_code;
    }


    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar.statusBarDarkFont(true).init();
        toolbar.changeStyle(false);
        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // posts a single event.
        RxView.clicks(btNext)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> {
                    EventBus.getDefault().post(new OnClickEvent(this, btNext));
                });
        RxView.clicks(btGetCheckCode)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> {
                    EventBus.getDefault().post(new OnClickEvent(this, btGetCheckCode));
                });
    }

    public void setNoticeMsg(String notice) {
        tvMsg.setText(notice);
    }

    public String getCheckCodeText() {
        return etCheckCode.getText().toString();
    }


    /**
     * Returns at once while a countdown is active, so repeated calls never start a second
     * overlapping timer.
     */
    public void startCountDownTime() {
        if (timer != null) {
            return;
        }
        // Both disabled and non-clickable until onFinish restores them, so taps during the
        // countdown post nothing.
        btGetCheckCode.setEnabled(false);
        btGetCheckCode.setClickable(false);
        btGetCheckCode.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
        // Runs 60 000 ms in total with a tick every 1000 ms.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to whole seconds by truncation, for example
                // 59 987 ms becomes 59.987 and is cast to 59, giving "59s".
                String msg = (int) (Math.rint(millisUntilFinished * 1d) / 1000) + "s";
                btGetCheckCode.setText(msg);
            }

            @Override
            public void onFinish() {
                btGetCheckCode.setClickable(true);
                btGetCheckCode.setEnabled(true);
                btGetCheckCode.setText(R.string.get_check_code);
                btGetCheckCode.setTextColor(getActivity().getResources().getColor(R.color.purple));
                // Clearing the field lets the next startCountDownTime call pass its guard and
                // makes isTimerRunning return false.
                timer = null;
            }
        };
        timer.start();
    }

    public boolean isTimerRunning() {
        return timer != null;
    }

    @Override
    public void unregister() {
        // Cancelling stops later ticks from updating the button after the view is unregistered.
        if (timer != null) {
            timer.cancel();
        }
        super.unregister();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }
}
