/*
 * Binds EditServiceDescribeView to the base presenter activity and adds no logic of its own, so
 * its behaviour comes from the base class and the view.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.EditServiceDescribeView;

@SuppressWarnings("unchecked")
public class EditServiceDescribeActivity extends BasePresenterActivity<EditServiceDescribeView> {
    @Override
    public Class<EditServiceDescribeView> getPresenterClass() {
        return EditServiceDescribeView.class;
    }

}
