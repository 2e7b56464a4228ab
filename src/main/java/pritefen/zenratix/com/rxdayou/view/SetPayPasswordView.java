/*
 * View for setting a pay password with two entry fields: register adds the submit button to
 * postClick after the base registration, and the two getters return the first entry and its
 * repetition.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/**
 * 设置支付密码view
 */

public class SetPayPasswordView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_password_new)
    EditText etPasswordNew;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btSubmit);
    }

    /**
     * Returns the raw text of the new-password field; neither getter trims, and nothing in this
     * class checks that the two entries match.
     */
    public String getPassword(){
        return etPasswordNew.getText().toString();
    }

    public String getPasswordAgain(){
        return etPasswordAgain.getText().toString();
    }

}
