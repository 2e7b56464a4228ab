/*
 * Backs the register-by-phone screen: it binds a country label, a phone field and a next button.
 * register applies the same dark status bar font and toolbar style as the email variant. It then
 * hands both the country label and the button to postClick, so either one can start an action.
 * getPhoneText reads the number back.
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
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class RegisterByPhoneView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.bt_next_step)
    Button btNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_by_phone;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar.statusBarDarkFont(true).init();
        toolbar.changeStyle(false);
        // The country label is passed to postClick as well, so it is handled as a click source
        // just like the button.
        postClick(tvCountry);
        postClick(btNext);
    }

    public String getPhoneText() {
        // The phone text is returned without trimming.
        return etPhone.getText().toString();
    }
}
