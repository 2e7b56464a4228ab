/*
 * Shows the small tools screen titled 小工具. It has a toolbar whose navigation goes back, and one
 * entry view, btZhiWu, whose taps are handed to postClick.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class LittleToolsView extends MvpView {
    @BindView(R.id.bt_zhiwu)
    View btZhiWu;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        //智侮入口
        postClick(btZhiWu);

        toolbar.setTitle("小工具");
        // The navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_little_tools;
    }
}
