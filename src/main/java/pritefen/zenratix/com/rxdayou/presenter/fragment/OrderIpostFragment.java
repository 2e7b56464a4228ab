/*
 * Holds a LiftService and exposes getIcomment, which sends commentIPost(0) on IO schedulers bound
 * to the fragment lifecycle. Both the result and any error are discarded. The service is assigned
 * in onCreate, so getIcomment works only after that has run.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.BaseLoadMoreView;

public class OrderIpostFragment extends BasePresenterFragment<BaseLoadMoreView> {
    LiftService liftService;
    @Override
    public Class<BaseLoadMoreView> getPresenterClass() {
        return BaseLoadMoreView.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate from the host activity, so the service exists before any view is
        // created.
        liftService = RetrofitHelper.getInstance().getLiftService(getActivity());

    }

    public void getIcomment(){
        liftService.commentIPost(0)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(result -> { }, throwable -> { });
    }
}
