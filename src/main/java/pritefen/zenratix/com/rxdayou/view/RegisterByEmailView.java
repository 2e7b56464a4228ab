/*
 * Backs the register-by-email screen: it binds the email field and a next button. register sets
 * the status bar to dark font, restyles the toolbar and hands the button to postClick. The email
 * is read back through getEamilText.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class RegisterByEmailView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.bt_next)
    Button btNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_by_email;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // mImmersionBar comes from the base class, so this must follow super.register. The chained
        // init applies the dark font setting.
        mImmersionBar.statusBarDarkFont(true).init();
        toolbar.changeStyle(false);
        postClick(btNext);
    }

    public String getEamilText() {
        // Unlike the amount in the recharge view, this is not trimmed, so surrounding spaces reach
        // the caller.
        return etEmail.getText().toString();
    }
}
