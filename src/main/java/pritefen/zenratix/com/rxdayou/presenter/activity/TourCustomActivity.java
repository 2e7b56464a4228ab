/*
 * Binds TourCustomView to the shared presenter base through getPresenterClass and adds no
 * behaviour of its own.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourCustomView;

public class TourCustomActivity extends BasePresenterActivity<TourCustomView> {

    @Override
    public Class<TourCustomView> getPresenterClass() {
        return TourCustomView.class;
    }
}
