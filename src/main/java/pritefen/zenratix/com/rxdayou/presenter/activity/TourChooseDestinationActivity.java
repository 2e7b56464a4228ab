/*
 * Loads a destination list from TourService and hands it to the view, picking the endpoint from
 * the intent's "way" extra. It also exposes the tour order detail passed in the intent.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourChooseDestinationView;

import java.util.ArrayList;

public class TourChooseDestinationActivity extends BasePresenterActivity<TourChooseDestinationView> {
    private TourOrderDetailEntity tourOrderDetailEntity;
    private TourService tourService;
    /**
     * Defaults to 1 when the intent has no "way" extra.
     */
    private int way;
    @Override
    public Class getPresenterClass() {
        return TourChooseDestinationView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tourService  =  RetrofitHelper.getInstance().getTourService(this);
        Intent intent = getIntent();
        way =  intent.getIntExtra("way", 1);
        tourOrderDetailEntity = intent.getParcelableExtra( getString(R.string.tour_detail_tag));
        initCity(way);
    }

    public TourOrderDetailEntity getTourDetail() {
        return tourOrderDetailEntity;
    }

    private void initCity(int way){
        mView.showLoading();
        // Only way 1 loads outdoor destinations through getAllOutdoor. Any other value, for
        // example 2, loads cities through getAllCity, and both branches handle the response the
        // same way.
        if (way == 1){
            tourService.getAllOutdoor()
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model->{
                        mView.dismissLoading();
                        // On status 1 the data goes to the view after a raw cast to ArrayList.
                        // Otherwise the server message is shown prefixed with "error". Loading is
                        // dismissed only when a response arrives, and failures go to
                        // errorConsumer.
                        if (model.getStatusCode() == 1){
                            ((TourChooseDestinationView)mView).setData((ArrayList) model.getData());
                        }else{
                            mView.showErrorMsg("error" + model.getMsg());
                        }
                    },e->{
                        errorConsumer.accept(e);
                    });
        }else{
            tourService.getAllCity()
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model->{
                        mView.dismissLoading();
                        if (model.getStatusCode() == 1){
                            ((TourChooseDestinationView)mView).setData((ArrayList) model.getData());
                        }else{
                            mView.showErrorMsg("error" + model.getMsg());
                        }
                    },e->{
                        errorConsumer.accept(e);
                    });
        }

    }
}
