/*
 * Loads the travel home page: the tour service is obtained in onCreate, and each time the view is
 * created the home data is requested while a loading indicator is shown. A successful reply
 * (status code 1) is split into two lists that feed the view's two list sections, and any other
 * status shows the server message.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.TravelHome;
import pritefen.zenratix.com.rxdayou.entity.TravelRecommend;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.LxtxView;

import java.util.ArrayList;

public class LxtxFragment extends BasePresenterFragment<LxtxView> {

    TourService tourService;
    ArrayList<TravelRecommend> travelList1,travelList2;

    @Override
    public Class<LxtxView> getPresenterClass() {
        return LxtxView.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onViewCreated, where getHomePage first uses
        // it.
        tourService = RetrofitHelper.getInstance().getTourService(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getHomePage();
    }

    private void getHomePage(){
        mView.showLoading();
        tourService.getLvHome()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(o->{
                    HttpModel<TravelHome> m = (HttpModel<TravelHome>) o;
                    // Loading is dismissed before the status check, so both success and
                    // server-error replies clear it.
                    mView.dismissLoading();
                    if(m.getStatusCode()==1){
                        TravelHome d = m.getData();
                        addData(d);
                    }else mView.showErrorMsg(m.getMsg());
                }, errorConsumer::accept);
    }

    private void addData(TravelHome travelHome){
        // Fresh lists on each call mean a repeated home load replaces the sections instead of
        // appending to them.
        travelList1 = new ArrayList<>();
        travelList2 = new ArrayList<>();
        travelList1.addAll(travelHome.getTravelHomePoLv());
        travelList2.addAll(travelHome.getTravelHomePoShen());
        mView.setRvTourInspireData(travelList1);
        mView.setRvPlayStyleData(travelList2);
    }
}
