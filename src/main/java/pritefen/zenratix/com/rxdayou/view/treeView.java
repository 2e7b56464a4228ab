/*
 * Builds the tree page. It hands the search button to postClick and sets the toolbar title from a
 * string resource. Fields are filled by Butterknife binding.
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

public class treeView extends MvpView {

    @BindView(R.id.bt_search)
    Button search;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // post queues the title change on the toolbar's UI thread, so it runs after register
        // returns.
        toolbar.post(() -> toolbar.setTitle(R.string.pritefen_tree));
        postClick(search);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tree_view;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }
}
