/*
 * View for the security settings screen, with change-password and find-password entries that are
 * TextViews used as buttons. register does the base setup and then passes each entry to the base
 * postClick, change-password first. The view keeps no state of its own.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class SafeSettingView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_change_password)
    TextView btChangePassword;
    @BindView(R.id.bt_find_password)
    TextView btFindPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_setting;
    }

    /**
     * Covariant override that returns SmartToolbar, so callers get the concrete type without a
     * cast.
     */
    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btChangePassword);
        postClick(btFindPassword);
    }
}
