/*
 * View for the screen shown after registration, with a login button and a text line the caller
 * fills in. register does the base setup, styles the status bar and toolbar, then hands the login
 * button to the base postClick.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class RegisterSuccessView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_dyuu)
    TextView tvDyuu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar.statusBarDarkFont(true)
                .init();
        toolbar.changeStyle(false);
        // The login tap goes through the base postClick rather than a local RxView pipeline.
        postClick(btLogin);
    }

    /**
     * Writes straight to tvDyuu, so the field must already be bound when this is called.
     */
    public void setDyuuText(String dyuuText){
        tvDyuu.setText(dyuuText);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }
}
