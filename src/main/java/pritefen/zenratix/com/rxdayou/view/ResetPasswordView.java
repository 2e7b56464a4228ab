/*
 * View for the reset-password form, with two password fields, a notice line and a complete button.
 * It does no checking itself: a complete tap posts an OnClickEvent holding this view and the
 * button to the default EventBus. The receiver can then read both entries through the getters and
 * answer through setNoticeText. Unlike the register screens, register here does not restyle the
 * status bar or toolbar.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class ResetPasswordView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_complete)
    Button btComplete;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }


    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Clicks are throttled to one per 500 ms. Inside the lambda, this is the view itself, the
        // same object the other views name as ClassName.this.
        RxView.clicks(btComplete)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(ignored -> EventBus.getDefault().post(new OnClickEvent(this, btComplete)));
    }

    /**
     * Returns the raw text without trimming, so an empty field gives an empty string and spaces
     * are kept. Comparing it with the second entry is left to the caller.
     */
    public String getPasswordText(){
        return etPassword.getText().toString();
    }

    public String getPasswordAginText(){
        return etPasswordAgain.getText().toString();
    }

    public void setNoticeText(String noteText){
        tvNotice.setText(noteText);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }
}
