/*
 * Supplies only the fragment_base_load_more layout to MvpView, with no bindings or behavior of its
 * own.
 */
package pritefen.zenratix.com.rxdayou.view;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class BaseLoadMoreView extends MvpView {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_load_more;
    }
}
