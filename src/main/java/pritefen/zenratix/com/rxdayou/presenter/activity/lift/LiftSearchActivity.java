/*
 * Searches lift services by keyword and opens a detail screen for a chosen result. A click on the
 * search button trims the view's text and shows a prompt if nothing is left. Otherwise it shows
 * loading and sends the search request. A status code of 1 fills the view with the returned list,
 * and any other code shows the server message. Loading is dismissed on success and on failure,
 * where ErrorDealer wraps the base error handling. Item clicks from this screen's view carry the
 * chosen service to ServiceDetailActivity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.LiftSearchView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiftSearchActivity extends BasePresenterActivity<LiftSearchView> {

    @Override
    public Class<LiftSearchView> getPresenterClass() {
        return LiftSearchView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_search :trySearch();
                break;
        }
    }

    private void trySearch() {
        // Trimming means input such as "   " becomes empty and is rejected without a request.
        String keywords = mView.getSearchText().trim();
        if (TextUtils.isEmpty(keywords)){
            mView.showErrorMsg(getString(R.string.write_something_please));
        } else {
            search(keywords);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<LiftService> event){
        // Only click events raised by this screen's own view instance are handled.
        if (event.getMvpView() == mView){
            Bundle bundle = new Bundle();
            bundle.putParcelable("LiftService",event.getData());
            toActivity(ServiceDetailActivity.class,bundle);
        }
    }

    private void search(String keywords) {
        mView.showLoading();
        // This is the network interface, fully qualified because the entity LiftService of the
        // same simple name is imported.
        pritefen.zenratix.com.rxdayou.model.network.LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
        liftService.searchLiftService(keywords).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Loading is dismissed before the status check, so it ends for both success
                    // and server-side failure.
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1){
                        mView.setData((List<LiftService>) model.getData());
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                },new ErrorDealer());
    }

    /**
     * Runs the base ExceptionDealer handling first, then dismisses the loading indicator that
     * search turned on.
     */
    class ErrorDealer extends ExceptionDealer{
        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.dismissLoading();
        }
    }
}
