/*
 * Empty activity whose only job is to give the generic presenter base class its view type,
 * TextViewActivityView.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TextViewActivityView;

public class TextViewActivity extends BasePresenterActivity<TextViewActivityView> {

    @Override
    public Class<TextViewActivityView> getPresenterClass() {
        return TextViewActivityView.class;
    }
}
