/*
 * Comment page that posts a star rating and text for an order. serviceId and orderId come from
 * intent extras in onCreate. Tapping tv_post reads both values from the view and sends them to the
 * order service. A server reply of either kind shows a message and then closes the page.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.CommentOrderView;

/**
 * 评论页
 */

public class CommentOrderActivity extends BasePresenterActivity<CommentOrderView> {
    OrderService orderService;
    private String serviceId;
    private String orderId;
    @Override
    public Class<CommentOrderView> getPresenterClass() {
        return CommentOrderView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_post:
                commentOrder();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderService = RetrofitHelper.getInstance().getOrderService(this);
        // Both ids are passed through unchanged to commentOrder, so a missing extra is sent as
        // null.
        serviceId = getIntent().getStringExtra("serviceId");
        orderId = getIntent().getStringExtra("orderId");
    }

    private void commentOrder() {
        mView.showLoading();
        String star = mView.getStar();
        String comment = mView.getComment();
        // A null from the view means there is no input; loading is dismissed and nothing is sent.
        if(star == null||comment == null){
            mView.dismissLoading();
            return;
        }
        orderService.commentOrder(serviceId,star,comment,orderId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Status 1 is success; any other code shows the server's message.
                    if (model.getStatusCode() != 1) {
                        mView.showErrorMsg(model.getMsg());
                    }else{
                        mView.showLongMsg("评论成功！");
                    }

                    // The page closes after any server reply, success or not; a thrown error goes
                    // to errorConsumer and does not close it.
                    finish();
                }, throwable -> errorConsumer.accept(throwable));
    }
}
