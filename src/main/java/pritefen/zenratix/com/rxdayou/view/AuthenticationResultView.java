/*
 * Shows an authentication outcome: the presenter fills a text line through setInfo. The re-upload
 * button is handed to the base class's postClick, so no click handling lives in this class.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class AuthenticationResultView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.bt_re_upload)
    Button btReUpload;
    @Override
    public int getLayoutId() {
        return R.layout.authentication_result;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The only button on this screen is routed through postClick; reacting to it happens
        // outside this class.
        postClick(btReUpload);
    }

    /**
     * Replaces the info text; passing null to TextView.setText shows an empty line.
     */
    public void setInfo(String info){
        tvInfo.setText(info);
    }
}
