/*
 * Screen view that offers two ways to register, by email or by phone, and reports each tap through
 * the default EventBus instead of a direct callback. The widget fields are used only after the
 * base register call has run, and the status bar and toolbar are styled before the click streams
 * are wired. Each OnClickEvent carries this view and the tapped button, so a subscriber tells the
 * two choices apart by the button reference.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RegisterChooseView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_register_by_phone)
    AppCompatButton btRegisterByPhone;
    @BindView(R.id.bt_register_by_email)
    AppCompatButton btRegisterByEmail;
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_choose;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar.statusBarDarkFont(true)
                .init();
        toolbar.changeStyle(false);
        // throttleFirst passes the first click and drops any others for 500 ms, so taps at 0 and
        // 200 ms post one event and a tap at 600 ms posts a second.
        RxView.clicks(btRegisterByEmail)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(ignored -> EventBus.getDefault().post(new OnClickEvent(RegisterChooseView.this, btRegisterByEmail)));
        // Same pipeline as the email button; only the button passed into OnClickEvent differs.
        RxView.clicks(btRegisterByPhone)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(ignored -> EventBus.getDefault().post(new OnClickEvent(RegisterChooseView.this, btRegisterByPhone)));
    }
}
