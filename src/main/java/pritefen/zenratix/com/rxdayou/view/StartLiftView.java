/*
 * Screen with a single start button. register binds the layout and passes btStart to postClick,
 * leaving the response to the tap to the owning screen. The view keeps no state of its own.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/**
 * Invitation to offer services; bt_start asks StartLiftActivity to turn them on.
 */
public class StartLiftView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_start)
    Button btStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_lift;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // No local listener is attached, so nothing in this view changes on the tap.
        postClick(btStart);
    }
}
