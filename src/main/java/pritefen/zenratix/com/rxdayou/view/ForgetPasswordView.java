/*
 * Drives the first step of password recovery: one phone-or-email field and a next button. register
 * restyles the toolbar and asks for dark status-bar text. It then turns next-button taps,
 * throttled to one per 500 ms, into an OnClickEvent on the default EventBus that carries this view
 * and the button.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ForgetPasswordView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;


    @BindView(R.id.et_phone_or_email)
    AppCompatEditText etPhoneOrEmail;
    @BindView(R.id.bt_next_step)
    Button btNextStep;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toolbar.changeStyle(false);
        // statusBarDarkFont only records the setting; init applies it to the window.
        mImmersionBar.statusBarDarkFont(true).init();
        // Unlike postClick, this posts the event directly, so subscribers tell the source apart by
        // the view and button inside OnClickEvent.
        RxView.clicks(btNextStep)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> EventBus.getDefault().post(new OnClickEvent(this, btNextStep)));
    }

    public String getPhoneOrEmailText() {
        // Returned untrimmed, so leading or trailing spaces reach the caller.
        return etPhoneOrEmail.getText().toString();
    }
}
