/*
 * Lists tour orders for one of two roles chosen by the "istourmaster" boolean extra. When it is
 * true the title changes and the list comes from orderUnderCumster, otherwise from allPlan, and
 * either way the data and the flag go to the view. The list is fetched on each onResume. Item
 * clicks arrive as EventBus events: a TourOrder opens TourOrderDetailActivity, and a String id
 * goes to completeOrder, which reloads the list with the same flag on success.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.TourOrder;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.MyTourOrder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTourOrderActivity extends BasePresenterActivity<MyTourOrder> {
    private TourService tourService;
    /**
     * Holds the last clicked order. Because the field shares its type's name, TourOrder in an
     * expression means this field, while after instanceof or in a declaration it means the type.
     */
    TourOrder TourOrder;

    @Override
    public Class<MyTourOrder> getPresenterClass() {
        return MyTourOrder.class;
    }

    /**
     * Generic type arguments are erased, so both subscribers receive every OnItemClickEvent. The
     * mView check keeps other views' clicks out; the data type check picks the matching handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClicked(OnItemClickEvent<TourOrder> event){
        if (event.getMvpView() == mView && ((Object) event.getData()) instanceof TourOrder){
            TourOrder = event.getData();
            Intent intent = new Intent(this, TourOrderDetailActivity.class);
            // The order is stored under the key from the string resource tour_detail_tag. For this
            // putExtra call to compile, TourOrder must be Serializable or Parcelable.
            intent.putExtra(getString(R.string.tour_detail_tag),TourOrder);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<String> event){
        if (event.getMvpView() == mView && ((Object) event.getData()) instanceof String){
            // The String payload is the plan id, handed as is to completeOrder.
            completeOrder(event.getData());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Created in onStart, which Android runs before onResume, so the service is ready when the
        // first fetch starts.
        tourService = RetrofitHelper.getInstance().getTourService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again from the launching intent on each resume; a missing extra gives false, which
        // selects the allPlan branch.
        boolean isClient = getIntent().getBooleanExtra("istourmaster",false);
        getTourOrder(isClient);

    }

    private void getTourOrder(boolean isClient){
        mView.showLoading();
        //判断是订单客户或导游
        if (isClient){
            mView.changeTitle();//改变标题
            tourService.orderUnderCumster()
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model -> {
                        mView.dismissLoading();
                        if (model.getStatusCode() == 1){
                            mView.addData(model.getData(),isClient);
                        }else{
                            mView.showErrorMsg(model.getMsg());
                        }
                    }, errorConsumer::accept);
        } else {
            tourService.allPlan()
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model -> {
                        mView.dismissLoading();
                        if (model.getStatusCode() == 1){
                            mView.addData(model.getData(),isClient);
                        }else{
                            mView.showErrorMsg(model.getMsg());
                        }
                    }, errorConsumer::accept);
        }
    }

    private void completeOrder(String TravelCustomPlanId){
        tourService.completeOrder(TravelCustomPlanId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(httpModel -> {
                    if (httpModel.getStatusCode() == 1){
                        // The success text goes through showErrorMsg, the view's message method.
                        // The list is then refetched with the same role flag so it reflects the
                        // server after completion.
                        mView.showErrorMsg("订单已完成");
                        getTourOrder(getIntent().getBooleanExtra("istourmaster",false));
                    }else{
                        mView.showErrorMsg(httpModel.getMsg());
                    }
                },errorConsumer::accept);
    }


}
