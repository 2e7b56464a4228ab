/*
 * Search form with its own layout: register passes the search button to the inherited postClick,
 * and getSearchText returns the field's current text, untrimmed, for whatever handles that click.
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

public class SearchQunzuView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_search_text)
    EditText etSearchText;
    @BindView(R.id.bt_search)
    Button btSearch;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_qunzu;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btSearch);
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Reads the field at call time, so an empty field yields an empty string.
     */
    public String getSearchText(){ return etSearchText.getText().toString();}
}
