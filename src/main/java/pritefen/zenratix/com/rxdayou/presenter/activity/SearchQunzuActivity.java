/*
 * Handles the group search screen: on a search click it trims the view's text, requires it to be
 * numeric and parses it as a long group id. It then requests that group from QunzuService. A
 * status 1 response with data opens QunInfoActivity with the data under "qunzu", and null data
 * reports that the group does not exist. Any other status shows a localized message for the
 * server's code. Both services are created in onCreate before any click can use them.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SearchQunzuView;

public class SearchQunzuActivity extends BasePresenterActivity<SearchQunzuView> {

    private QunzuService qunzuService;
    private QunzuDao qunzuDao;

    @Override
    public Class<SearchQunzuView> getPresenterClass() {
        return SearchQunzuView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        qunzuDao = new QunzuDao(this);
    }

    @Override
    protected void onClick(View v) {
        // Only the search button starts a search; other clicks are ignored.
        if (v.getId() == R.id.bt_search) {
            trySearch();
        }
    }

    private void trySearch() {
        // The text is trimmed before any check, so " 123 " becomes "123", passes the number test
        // and is parsed as 123L.
        String searchText = mView.getSearchText().trim();

        if (TextUtils.isEmpty(searchText)) {
            mView.showErrorMsg(getString(R.string.write_something_please));
        } else {
            // Only text accepted by RegUtil.isNumber reaches Long.parseLong; anything else gets
            // the group-id prompt and sends no request.
            if (RegUtil.isNumber(searchText)) {
                search(Long.parseLong(searchText));
            } else {
                mView.showErrorMsg(getString(R.string.check_qun_id_please));
            }
        }
    }

    private void search(long groupId) {
        // Loading is shown before the request and dismissed first in the success handler; failures
        // go to the base class's throwableConsumer.
        mView.showLoading();
        qunzuService.searchQunzu(groupId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> {
                            mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                // Status 1 with null data means no group has that id.
                                if (model.getData() == null) {
                                    mView.showErrorMsg(getString(R.string.this_qun_not_exist));
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The data object is cast to Parcelable so it can travel in
                                    // the Bundle; QunInfoActivity reads it under the key "qunzu".
                                    bundle.putParcelable("qunzu", (Parcelable) model.getData());
                                    toActivity(QunInfoActivity.class, bundle);
                                }
                            } else {
                                // 错误信息
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                // Non-success statuses map the server's code to a localized string
                                // before it is shown.
                                mView.showErrorMsg(msg);
                            }
                        },
                        e -> throwableConsumer.accept(e));
    }
}
