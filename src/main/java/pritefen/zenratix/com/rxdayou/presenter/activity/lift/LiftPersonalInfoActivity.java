/*
 * Shows one user's profile together with that user's lift services. It reads a User from the
 * launching intent, hands it to the view, and requests the services by the user's id. A status
 * code of 1 passes the returned list to the view, and any other code shows the server message.
 * Item clicks from this screen's view open the service detail screen, carrying the chosen service.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.LiftPersonalInfoView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiftPersonalInfoActivity extends BasePresenterActivity<LiftPersonalInfoView> {

    @Override
    public Class<LiftPersonalInfoView> getPresenterClass() {
        return LiftPersonalInfoView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a User under "user". The request id is that user's
        // getDyuu value turned into a string.
        User user = getIntent().getParcelableExtra("user");
        loadData(String.valueOf(user.getDyuu()));
        mView.setUserInfo(user);
    }

    private void loadData(String userId){
        LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
        // Request errors go to the base class's errorConsumer. No loading indicator is shown here,
        // so nothing needs dismissing.
        liftService.queryOnesSevices(userId).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
            if (model.getStatusCode() == 1) {
                mView.setData((List) model.getData());
            } else {
                mView.showErrorMsg(model.getMsg());
            }
        },e->{
                    errorConsumer.accept(e);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<pritefen.zenratix.com.rxdayou.entity.LiftService> event){
        // The identity check limits handling to click events raised by this screen's own view
        // instance.
        if (event.getMvpView() == mView){
            Bundle bundle = new Bundle();
            bundle.putParcelable("LiftService",event.getData());
            toActivity(ServiceDetailActivity.class,bundle);
        }
    }
}
