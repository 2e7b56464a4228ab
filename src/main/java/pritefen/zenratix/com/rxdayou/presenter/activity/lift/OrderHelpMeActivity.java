/*
 * Drives a list screen of lift orders: it fetches them through OrderService, hands them to the
 * attached OrderHelpMeView, and turns row button clicks delivered through EventBus into pay,
 * finish, cancel or delete requests. Each successful change ends in loadData, so the list is
 * fetched again rather than edited in place. Paying fetches signed order parameters, runs the
 * payment SDK's PayTask on a worker thread and returns its result to the main thread through
 * mHandler, which reloads the list on success. One WarningDialogFragment is reused for both
 * confirmation prompts, so each use resets its content and listener before showing.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.PayResult;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.OrderHelpMeView;
import pritefen.zenratix.com.rxdayou.view.OrderIHelpView;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderHelpMeActivity extends BasePresenterActivity<OrderHelpMeView> {

    private OrderService orderService;
    @Override
    public Class<OrderHelpMeView> getPresenterClass() {
        return OrderHelpMeView.class;
    }
    private WarningDialogFragment dialogFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before loadData runs, and every other method here relies on it
        // too.
        orderService= RetrofitHelper.getInstance().getOrderService(this);
        loadData();
    }

    private void loadData() {
        // Also called from onResume, onRefresh and after each successful change, so this is the
        // single path that updates the view's data.
        orderService.obtainHelpMes()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode()==1){
                        // The response payload is cast straight to ArrayList, so the service must
                        // deliver its list data as an ArrayList for this cast to succeed.
                        ArrayList<LiftOrder> data =(ArrayList<LiftOrder>) model.getData();
                        mView.showData(data);
                    }else{
                        mView.showErrorMsg(model.getMsg());
                    }
                    // Runs for both status branches so the pull-to-refresh indicator and loading
                    // view are cleared either way.
                    mView.stopRefresh();
                    mView.dismissLoading();
                }, e -> new ErrorHandler().accept(e));
    }
    /**
     * Wraps the shared error handling so a failed fetch also ends the refresh animation, which the
     * base handler does not do here.
     */
    private class ErrorHandler extends ExceptionDealer {
        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.stopRefresh();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemChildClickEvent<LiftOrder> event) {
        // Events of this type can come from other screens' views, so only those whose view is this
        // activity's mView are handled.
        if (event.getMvpView() == mView) {
            switch (event.getView().getId()){
                case R.id.bt_fahuo:
                    // The button's tag carries the order state that dealClicks switches on, for
                    // example "created" leads to payment.
                    String tag =(String) event.getView().getTag();
                    dealClicks(event.getData(), tag);
                    break;
                case R.id.bt_confirm:
                    deleteService(event.getData());
                    break;
                case R.id.bt_refuse_order:
                    dealrefuseOrderClick(event);
                    break;
                default:break;
            }

        }
    }

    private void dealrefuseOrderClick(OnItemChildClickEvent<LiftOrder> event) {

        event.getMvpView();
        if(event.getMvpView() instanceof OrderIHelpView){

        }else if(event.getMvpView() instanceof OrderHelpMeView){
            // The clicked button's own text becomes the dialog content, after setDialogFragment's
            // one text substitution.
            TextView view = (TextView) event.getView();

            setDialogFragment(view.getText().toString());

            // The listener is replaced on each show; the dialog closes on any button, but only the
            // confirm button cancels the order.
            dialogFragment.setOnClickListener((dialog, view1) -> {
                if (view1.getId() == R.id.bt_confirm) cancleOrder(event.getData());
                dialogFragment.dismiss();
            });
            dialogFragment.show(getSupportFragmentManager());
        }

    }
    private void setDialogFragment(String content) {
        // Only an exact match of this button text is swapped for the other literal; any other text
        // passes through unchanged.
        if(content.equals("待接单")){
            content="接单";
        }
        // Created once and kept; the title and confirm text are set only here, while content is
        // set on every call.
        if (dialogFragment == null) {
            dialogFragment = new WarningDialogFragment();
            dialogFragment.setTitle("请确认操作");
            dialogFragment.setConfirmText("确定");
        }
        dialogFragment.setContent(content);
    }

    private void cancleOrder(LiftOrder data) {

        orderService.cancel(data.getOrderId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode()==1){
                        loadData();
                    }else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> errorConsumer.accept(e));
    }

    private void deleteService(LiftOrder data) {
        // The loading view shown here is cleared by loadData's response on success, or directly in
        // the failure branch.
        mView.showLoading();
        orderService.deletehelpme(data.getOrderId(),data.getServiceId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode()==1){
                        loadData();
                    }else {
                        mView.dismissLoading();
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> errorConsumer.accept(e));
    }

    private void dealClicks(LiftOrder data, String tag) {
        switch (tag){
            case "created":
                pay(data);
                break;
            // An accepted order asks for confirmation first; finishOrder runs only when the
            // confirm button is pressed, and the dialog closes on any button.
            case "accepted"://服务中
                setDialogFragment("完成服务");
                dialogFragment.setOnClickListener((dialog, view1) -> {
                    if (view1.getId() == R.id.bt_confirm) finishOrder(data);
                    dialogFragment.dismiss();
                });
                dialogFragment.show(getSupportFragmentManager());
                break;
            default:break;
        }
    }

    private void pay(LiftOrder data) {
        orderService.pay(data.getOrderId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode()==1){
                        // The payment response carries a LiftOrder whose params and sign make up
                        // the string passed to the SDK.
                        LiftOrder order= (LiftOrder) model.getData();
                        tryAliAay(order);
                    }else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> errorConsumer.accept(e));

    }

    //支付宝
    private void tryAliAay(LiftOrder data) {
        // The SDK receives the order parameters with the signature appended as a final sign field.
        final String orderInfo =data.getParams() + "&sign=" + data.getSign();
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            // payV2 blocks until the payment flow ends, which is why this runs on its own thread
            // instead of the main thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            // The what value 1 is the only case handleMessage acts on; any other value is ignored.
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderHelpMeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a successful payment triggers a reload, so the paid order's new
                        // state appears in the list.
                        loadData();
                    } else {
                        Toast.makeText(OrderHelpMeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private void finishOrder(LiftOrder data) {
        orderService.finishOrder(data.getOrderId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode()==1){
                        loadData();
                    }else{
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> errorConsumer.accept(e));
    }

    /**
     * Refetches whenever the screen returns to the foreground, such as after the payment flow
     * closes; on first start this runs after the fetch begun in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // Refreshes only when the event targets this screen's view, matching the filter used for
        // click events.
        if (event.getMvpView() == mView) loadData();
    }
}
