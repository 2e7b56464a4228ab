/*
 * Binds the generic presenter fragment to BaseLoadMoreView by returning that class.
 */
package pritefen.zenratix.com.rxdayou.presenter.base;

import pritefen.zenratix.com.rxdayou.view.BaseLoadMoreView;

public class BaseLoadMoreFragment extends BasePresenterFragment<BaseLoadMoreView>{

    @Override
    public Class<BaseLoadMoreView> getPresenterClass() {
        return BaseLoadMoreView.class;
    }
}
