/*
 * Shows the lift services the current user has published and lets them stop one or open it in
 * PublishServiceActivity. The list is loaded on creation and again whenever a RefreshEvent
 * arrives. Item-child clicks come in as bus events, and a successful stop reloads the list. Errors
 * while loading go through ErrorDeal, while errors while stopping go to the inherited
 * errorConsumer.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.MyPubulishServiceView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPubulishServiceActivity extends BasePresenterActivity<MyPubulishServiceView> {

    @Override
    public Class<MyPubulishServiceView> getPresenterClass() {
        return MyPubulishServiceView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<LiftService> event) {
        // Events are matched by view identity, so clicks raised for any other presenter's view are
        // ignored here.
        if (event.getMvpView() != mView) return;
        switch (event.getView().getId()) {
            case R.id.bt_stop_service:
                stopService(event.getData());
                break;
            // Any child other than the stop button sends the clicked service, as a parcelable
            // under the key "LiftService", to PublishServiceActivity.
            default:
                LiftService data = event.getData();
                Bundle bundle = new Bundle();
                bundle.putParcelable("LiftService", data);
                toActivity(PublishServiceActivity.class, bundle);
                break;
        }
    }

    /**
     * 停止服务
     */
    private void stopService(LiftService data) {
        pritefen.zenratix.com.rxdayou.model.network.LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
        liftService.stopService(data.getServiceId()).compose(this.applyIOSchedulersAndLifecycle()).subscribe(model -> {
            // A status code of 1 means success, and the list is then reloaded from the server. Any
            // other code leaves the list unchanged and shows the server message.
            if (model.getStatusCode() == 1) {
                loadData();
            } else
                mView.showErrorMsg(model.getMsg());
        }, e -> errorConsumer.accept(e));
    }

    /**
     * 获取我发布的服务
     */
    private void loadData() {
        pritefen.zenratix.com.rxdayou.model.network.LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
        liftService.queryMyPubulish().compose(this.applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1)
                mView.setData(model.getData());
            else
                mView.showErrorMsg(model.getMsg());
            // This runs after both success and failure statuses. Thrown errors skip it, which is
            // why ErrorDeal makes the same call.
            mView.stopRefresh();
        }, e -> new ErrorDeal().accept(e));
    }

    /**
     * Runs the base exception handling first, then ends the view's refresh so it does not stay
     * pending after a failed load.
     */
    class ErrorDeal extends ExceptionDealer {
        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.stopRefresh();
        }
    }
}
