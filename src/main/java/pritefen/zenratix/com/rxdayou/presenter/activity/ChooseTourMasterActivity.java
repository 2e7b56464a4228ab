/*
 * Shows a list of tour masters fetched from the server for a tour order passed in the intent.
 * Every onResume reads the order again, tells the view whether the order's custom style equals the
 * all-inclusive literal, and requests the list again. getTourDetail exposes the same order object
 * to the view.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ChooseTourMasterView;

public class ChooseTourMasterActivity extends BasePresenterActivity<ChooseTourMasterView> {
    private TourOrderDetailEntity tourOrderDetailEntity;
    TourService tourService;

    @Override
    public Class<ChooseTourMasterView> getPresenterClass() {
        return ChooseTourMasterView.class;
    }

    public TourOrderDetailEntity getTourDetail() {
        return tourOrderDetailEntity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        tourOrderDetailEntity = getIntent().getParcelableExtra(getString(R.string.tour_detail_tag));
        tourService = RetrofitHelper.getInstance().getTourService(this);
        // True only for an exact match of that literal.
        mView.setIsQuanBaoOrder(tourOrderDetailEntity.getCustomStyle() .equals("全包式定制"));
        getTourMaster();
    }

    private void getTourMaster() {
        mView.showLoading();
        // On status 1 the list goes to the view and loading is dismissed; otherwise the server
        // message is shown. Stream errors go to errorConsumer.
        tourService.getTourMaster().compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if(model.getStatusCode()==1){
                                mView.setData(model.getData());
                                mView.dismissLoading();
                            }else{
                                mView.showErrorMsg(model.getMsg());
                            }
                        }
                        ,throwable -> errorConsumer.accept(throwable));
    }

}
