/*
 * Screen view for entering a nickname and a password: register builds on the base registration,
 * sets dark status-bar icons and the toolbar style, and passes the register button to postClick,
 * while the getters hand the raw field text to the caller and setNoticeText shows a message.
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

/**
 * 设置昵称和密码
 */

public class SetNickNameAndPasswordView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_nickname_and_password;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // Runs first because the lines after it use toolbar and mImmersionBar, neither of which
        // this class assigns.
        super.register(inflater, container, lifecycleProvider);
        mImmersionBar.statusBarDarkFont(true)
                .init();
        toolbar.changeStyle(false);
        postClick(btRegister);
    }

    /**
     * Returns the text as typed, untrimmed; an empty field gives an empty string.
     */
    public String getNicknameText(){
        return etNickname.getText().toString();
    }

    public String getPasswordText(){
        return etPassword.getText().toString();
    }

    public void setNoticeText(String noctice){
        tvNotice.setText(noctice);
    }
}
