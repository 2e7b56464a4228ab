/*
 * After the view is created, asks the tour service whether the current user is a guide and shows
 * or hides the client-order section to match. The answer is also stored on the application
 * instance through setTourMaster. The loading indicator shown before the request is dismissed in
 * the success callback, and errors go to errorConsumer.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.TourMineView;

/**
 * @content: 旅游“我的”页面的MVP的Fragment的Presenter层实现
 */
public class TourMineFragment extends BasePresenterFragment<TourMineView> {

    TourService tourService;

    @Override
    public Class<TourMineView> getPresenterClass() {
        return TourMineView.class;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is fetched before isCustomer, which uses it immediately.
        tourService= RetrofitHelper.getInstance().getTourService(getContext());
        isCustomer();
    }

    /**
     * 判断用户是否为导游
     */
    @Nullable
    private void isCustomer() {
        mView.showLoading();
        tourService.isCustomer().compose(applyComputationSchedulersAndLifecycle())
                .subscribe(httpModel->{
                    mView.dismissLoading();
                    // Only a message exactly equal to "YES" marks a guide. Any other message hides
                    // client orders and clears the flag.
                    if (httpModel.getMsg().equals("YES")) {
                        mView.setClientOrderVisable(true);
                        PritefenApplication.getInstance().setTourMaster(true);
                    } else{
                        mView.setClientOrderVisable(false);
                        PritefenApplication.getInstance().setTourMaster(false);
                    }
                },
                        errorConsumer::accept);
    }
}
