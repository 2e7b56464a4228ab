/*
 * Backs a screen for changing a payment password: it provides the layout id and toolbar and
 * exposes three password inputs and a submit button. The caller reads the original, new and
 * repeated entries through the getters as raw strings; nothing here compares or validates them.
 * register runs the base registration and then hands the submit button to postClick.
 */
package pritefen.zenratix.com.rxdayou.view;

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

public class ChangePayPasswordView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_password_original)
    EditText etPasswordOriginal;
    @BindView(R.id.et_password_new)
    EditText etPasswordNew;
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pay_password;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public String getOriginalPassword() {
        // Returns the text exactly as typed, spaces included; an empty field gives an empty
        // string.
        return etPasswordOriginal.getText().toString();
    }

    public String getNewPassword() {
        return etPasswordNew.getText().toString();
    }

    public String getPasswordAgain() {
        return etPasswordAgain.getText().toString();
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The base call comes first because btSubmit, a bound field, is used right after it.
        super.register(inflater, container, lifecycleProvider);
        postClick(btSubmit);
    }
}
