/*
 * Takes the LiftDetail passed in the intent, shows it, recomputes the total price on the add and
 * subtract buttons, and places an order when the order button is pressed. The server returns a
 * LiftOrder, and its params and sign are handed to Alipay's PayTask on a separate thread. The
 * payment result comes back to mHandler as a message with what 1. On resultStatus "9000" the
 * handler opens OrderHelpMeActivity and closes this screen. liftDetail is kept across
 * instance-state saves so the view can be refilled.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.PayResult;
import pritefen.zenratix.com.rxdayou.entity.LiftDetail;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.OrderServiceView;

import java.util.Map;

public class OrderServiceActivity extends BasePresenterActivity<OrderServiceView> {

  /**
   * Read from the "LiftDetail" extra in onCreate and from saved state on restore; it supplies both
   * the unit price and the service id.
   */
  private LiftDetail liftDetail;

  @Override
  public Class<OrderServiceView> getPresenterClass() {
    return OrderServiceView.class;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    liftDetail = getIntent().getParcelableExtra("LiftDetail");
    mView.setData(liftDetail);
  }

  /**
   * Add and subtract only recompute the total; the count is read back from the view, not tracked
   * here.
   */
  @Override protected void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_add:
      case R.id.bt_sub:
        calTotalPrice();
        break;
      case R.id.bt_order:
        //下单
        tryPayOrder();
        break;
    }
  }



  /**
   * Does nothing when liftDetail is null, and stops with a message if no service time was chosen.
   * The total sent is unit price times count, e.g. 50 and 3 give 150. A status code of 1 passes
   * the returned order on to payment; any other code shows the server message.
   */
  private void tryPayOrder() {
    if (liftDetail != null) {
      int price = liftDetail.getPrice();
      int count = mView.getCount();
      String serviceTime = mView.getServiceTime();
      if (serviceTime == null){
        mView.showErrorMsg(getString(R.string.please_choose_time_of_service));
        return;
      }
      String remarks = mView.getRemarks();
      OrderService orderService = RetrofitHelper.getInstance().getOrderService(this);
      orderService.createOrder(liftDetail.getServiceId(), count, price, price * count, serviceTime,
          remarks)
          .compose(this.applyIOSchedulersAndLifecycle())
          .subscribe(httpModel -> {
            if (httpModel.getStatusCode() == 1){
              LiftOrder data = httpModel.getData();
              tryAliAay(data);
            }else {
              mView.showErrorMsg(httpModel.getMsg());
            }
          },throwable -> {errorConsumer.accept(throwable);});
    }
  }

  private void tryAliAay(LiftOrder data) {
    // Joins params and sign into one string, e.g. params "a=b" and sign "s" give "a=b&sign=s".
    final String orderInfo = data.getParams()+"&sign="+data.getSign();
    Runnable payRunnable = () -> {
      PayTask alipay = new PayTask(OrderServiceActivity.this);
      // payV2 blocks until the payment flow returns, which is why it runs off the main thread. The
      // result map travels back inside a message with what 1.
      Map<String, String> result = alipay.payV2(orderInfo, true);

      Message msg = new Message();
      msg.what = 1;
      msg.obj = result;
      mHandler.sendMessage(msg);
    };
    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * A Handler built without a Looper binds to the thread that constructs the activity, so results
   * posted from the pay thread are handled there, where toasts and navigation can run.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // tryAliAay only ever sends what 1; any other code falls through unhandled.
        case 1: {
          @SuppressWarnings("unchecked")
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          /**
           * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
           */
          String resultInfo = payResult.getResult();// 同步返回需要验证的信息
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            Toast.makeText(OrderServiceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            // On success the user moves to OrderHelpMeActivity and this screen closes; on failure
            // the user stays here and can press order again.
            toActivity(OrderHelpMeActivity.class);
            finish();
          } else {
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            Toast.makeText(OrderServiceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
          }
          break;
        }
        default:
          break;
      }
    }
  };


  /**
   * Total is unit price times current count, e.g. 20 and 4 give 80, the same product tryPayOrder
   * sends as the total.
   */
  private void calTotalPrice() {
    int count = mView.getCount();
    mView.setTotal(liftDetail.getPrice() * count);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("LiftDetail", liftDetail);
  }

  /**
   * Reads the key that onSaveInstanceState writes and pushes the restored detail back into the
   * view.
   */
  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    liftDetail = savedInstanceState.getParcelable("LiftDetail");
    mView.setData(liftDetail);
  }
}
