/*
 * Screen view for the about page that binds the toolbar and version label from activity_about_us;
 * setVersion prefixes the given text with "v", so "1.2.0" shows as "v1.2.0".
 */
package pritefen.zenratix.com.rxdayou.view;

import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class AboutUsView extends MvpView {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public void setVersion(String version) {
        tvVersion.setText("v" + version);
    }
}
