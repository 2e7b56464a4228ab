/*
 * Shows the user's favourited services and reacts to list-item taps and refresh requests received
 * through EventBus. The list loads in onCreate and loads again after a successful removal or when
 * a RefreshEvent for this view arrives. Both handlers compare the event's view with mView by
 * identity, so events posted for another view instance are ignored. ErrorDealer serves both
 * requests so that a failed request still stops the refresh and hides the loading indicator.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.LiftFav;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.LiftFavView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiftFavActivity extends BasePresenterActivity<LiftFavView> {
    @Override
    public Class<LiftFavView> getPresenterClass() {
        return LiftFavView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
        liftService.queryMyFavs()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.stopRefresh();
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1){
                        mView.setData(model.getData());
                    }else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, new ErrorDealer());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<LiftFav> event){
        if (event.getMvpView() == mView ){
            // Clicks on any other child view id are ignored.
            switch (event.getView().getId()){
                case R.id.layout_parent:
                    toLiftDetailActivity(event.getData());
                    break;
                case R.id.bt_delete:
                    cancleCollection(event.getData());
                    break;
            }
        }
    }

    private void toLiftDetailActivity(LiftFav data) {
        Bundle bundle = new Bundle();
        // The detail screen receives only the service id, under this key.
        bundle.putString("LiftService_id", data.getServiceId());
        toActivity(ServiceDetailActivity.class, bundle);
    }

    /**
     * On status 1 the whole list is fetched again instead of removing the item locally. loadData
     * shows no loading itself, and this handler has already dismissed it.
     */
    private void cancleCollection(LiftFav data) {
        mView.showLoading();
        LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
        liftService.cancelCollection(data.getServiceId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1){
                        loadData();
                    }else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, new ErrorDealer());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event){
        if (event.getMvpView() == mView){
            loadData();
        }
    }

    /**
     * Runs the base exception handling first, then clears both indicators, matching what the
     * success handlers do.
     */
    class ErrorDealer extends ExceptionDealer{
        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.stopRefresh();
            mView.dismissLoading();
        }
    }
}
