/*
 * Settings screen view with one row for the Alipay account name. register passes that row's clicks
 * on through postClick, and setAlipayUsername writes the current name into the row's label.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/***
 *  支付宝设置
 */

public class AlipaySettingView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_alipay_username)
    FrameLayout btAlipayUsername;
    @BindView(R.id.tv_alipay_username)
    TextView tvAlipayUsername;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alipay_setting;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The base registration runs before the row is handed to postClick.
        super.register(inflater, container, lifecycleProvider);
        postClick(btAlipayUsername);

    }

    public void setAlipayUsername(String alipayUsername){
        // A null or empty name shows the fixed placeholder "未设置" instead of a blank label; any
        // other value is shown as given.
        tvAlipayUsername.setText(TextUtils.isEmpty(alipayUsername) ? "未设置" : alipayUsername);
    }
}
