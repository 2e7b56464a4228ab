/*
 * Fetches all comments for one service when the screen opens and shows them through mView.
 * onCreate builds the order service and reads the service id from the launching intent, then
 * starts the query. Success and error both hide the loading state, and only a status code of 1
 * passes data on.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.OrderCommentView;

public class OrderCommentActivity extends BasePresenterActivity<OrderCommentView> {

    OrderService orderService;

    String serviceId;

    @Override
    public Class<OrderCommentView> getPresenterClass() {
        return OrderCommentView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderService = RetrofitHelper.getInstance().getOrderService(this);

        // Null if the launching intent has no "serviceId" extra.
        serviceId = getIntent().getStringExtra("serviceId");

        // Must follow the two assignments above, since the query reads both fields.
        queryAllComment();
    }

    private void queryAllComment(){
        mView.showLoading();
        orderService.queryAllComment(serviceId)
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // Any other status code hides loading but leaves the view's data as it was.
                    if (model.getStatusCode() == 1){
                        mView.setData(model.getData());
                    }
                }, throwable -> mView.dismissLoading());
    }
}
