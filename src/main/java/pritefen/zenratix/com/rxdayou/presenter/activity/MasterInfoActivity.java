/*
 * Shows one guide's details. onCreate reads the "dyuu" extra, calls selectCustomer, and shows a
 * loading state until the response arrives. On status 1 the Master data goes to the view;
 * otherwise the server's message is shown.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.Master;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.MasterInfoView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 导游信息展示，根据启动参数 dyuu 查询
 */
public class MasterInfoActivity extends BasePresenterActivity<MasterInfoView> {

    TourService tourService;

    @Override
    public Class<MasterInfoView> getPresenterClass() {
        return MasterInfoView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tourService=RetrofitHelper.getInstance().getTourService(this);
        mView.showLoading();
        String dyuu=getIntent().getStringExtra("dyuu");
        // The stream is typed as Object, so the consumer has to cast each item back to
        // HttpModel<Master>.
        Observable<Object> observable=tourService.selectCustomer(dyuu)
                .compose(applyIOSchedulersAndLifecycle());
        Consumer<Object> consumer=o->{
          HttpModel<Master> httpModel=(HttpModel<Master>)o;
          mView.dismissLoading();
          if(httpModel.getStatusCode()==1){
              mView.setData(httpModel.getData());
          }else{
              mView.showErrorMsg(httpModel.getMsg());
          }
        };

        // Failures go to the inherited errorConsumer rather than this consumer, so the
        // dismissLoading above only runs when a response arrives.
        observable.subscribe(consumer,errorConsumer::accept);

    }


}
