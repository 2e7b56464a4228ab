/*
 * Lets the user pay for a tour plan with WeChat or Alipay. On each resume it reads the intent: a
 * detail entity starts a one-time server request that creates the plan, while an order extra
 * supplies a ready total price and plan id. Both paths store the plan id in payId and show the
 * price. Clicks arrive as EventBus events and pick a payment channel, which asks the server for
 * signed parameters for payId and passes them to that payment SDK. A successful Alipay result
 * opens TourMainActivity and closes this screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenratix.pritefen.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.PayResult;
import pritefen.zenratix.com.rxdayou.entity.TourOrder;
import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourPayView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.Observable;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TourPayWayActivity extends BasePresenterActivity<TourPayView> {
    /**
     * Set only after the server confirms creation, so returning to this screen does not create a
     * second plan, while a failed attempt is retried on the next resume.
     */
    private boolean created = false;
    private TourOrderDetailEntity tourOrderDetailEntity;
    private TourOrder tourOrder;
    private String phoneNo;
    private String price, travelCustomerLevel, startTime,
            endTime, customStyle, customType, unit,
            endOff;
    /**
     * Plan id sent to both payment requests; it holds whichever value was written last, either
     * from the intent's order or from the creation response.
     */
    private String payId;
    private TourService tourService;

    @Override
    public Class<TourPayView> getPresenterClass() {
        return TourPayView.class;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which runs next, reads the extras of the
        // newest launch instead of the first one.
        setIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tourService = RetrofitHelper.getInstance().getTourService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tourOrderDetailEntity = getIntent().getParcelableExtra(getString(R.string.tour_detail_tag));
        if (tourOrderDetailEntity != null) {
            if (!created) {
                initData();
                createPlan();
            }
        }
        // This is read after creation has only been started, so when both extras are present and
        // the creation response comes back later, its price and id replace these.
        tourOrder = getIntent().getParcelableExtra("aa");
        if (tourOrder != null) {
            mView.setData(tourOrder.getTotalPrice());
            payId = tourOrder.getTravelCustomPlanId();
        } else {
            MLog.e("tourOrder=null");
        }
    }

    private void initData() {
        customStyle = tourOrderDetailEntity.getCustomStyle();
        customType = tourOrderDetailEntity.getCustomType();
        travelCustomerLevel = tourOrderDetailEntity.getTravelCustomerLevel();
        startTime = tourOrderDetailEntity.getStartTime();
        endTime = tourOrderDetailEntity.getEndTime();
        endOff = tourOrderDetailEntity.getEndOff();
        unit = tourOrderDetailEntity.getUnit();
        price = tourOrderDetailEntity.getPrice();

        // Falls back to an empty string so the creation request never carries a null phone number.
        phoneNo = PritefenApplication.getInstance().getCurrentUser().getPhoneNo() != null ?
                PritefenApplication.getInstance().getCurrentUser().getPhoneNo() : "";
    }

    private void createPlan() {
        mView.showLoading();
        tourService.createTourPlan(travelCustomerLevel, startTime, endTime, customStyle,
                customType, "", phoneNo, price, unit, "", endOff)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((httpModel) -> {
                    mView.dismissLoading();
                    if (httpModel.getStatusCode() == 1) {//创建订单成功
                        mView.setData(httpModel.getData().getTotalPrice());
                        // Stored for the payment requests started by later clicks.
                        payId = httpModel.getData().getTravelCustomPlanId();
                        created = true;
                    } else {
                        mView.showErrorMsg(httpModel.getMsg());
                    }
                }, (throwable) -> errorConsumer.accept(throwable));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pay(OnClickEvent onClickEvent) {
        // Only the two payment rows are handled; clicks on any other view are ignored.
        switch (onClickEvent.getClickView().getId()) {
            case R.id.lay_wechat:
                weixinpay();
                break;
            case R.id.lay_zhifubao:
                alipay();
                break;

            default:
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        tourService.alipay(payId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((httpModel) -> {
                    String param = httpModel.getData().getParams();
                    String sign = httpModel.getData().getSign();
                    // Builds the order string passed to the Alipay SDK as params with the
                    // signature appended, e.g. params "a=1&b=2" and sign "XYZ" give
                    // "a=1&b=2&sign=XYZ".
                    String r = param + "&sign=" + sign;
                    go2Alipay(r);
                }, (throwable -> errorConsumer.accept(throwable)));
    }

    /**
     * 微信支付
     */
    private void weixinpay() {
        tourService.weixinPay(payId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((httpModel) -> {
                    Map<String, String> rawMap = httpModel.getData().getMap();
                    String sign = httpModel.getData().getSign();
                    // The server returns the signature apart from the other fields, so it is put
                    // into the same map, which is changed in place, and go2WeixinPay can then read
                    // every request field by key.
                    rawMap.put("sign", sign);
                    go2WeixinPay(rawMap);
                }, (throwable) -> errorConsumer.accept(throwable));
    }

    private void go2Alipay(String r) {
        // payV2 blocks until the user leaves the Alipay flow, so the call is wrapped in an
        // Observable and its threads are set by the compose step rather than run directly here;
        // the true argument asks the SDK to show its own loading view.
        Observable.create((emitter) -> {
            PayTask alipay = new PayTask(TourPayWayActivity.this);
            Map<String, String> result = alipay.payV2(r, true);
            PayResult payResult = new PayResult(result);
            emitter.onNext(payResult);
        })
                .compose(applyIOSchedulersAndLifecycle())
                .map(result -> ((PayResult) result).getResultStatus())
                .subscribe((resultStatus) -> {
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals((String) resultStatus, "9000")) {
                        Toast.makeText(TourPayWayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        toActivity(TourMainActivity.class);
                        // Finishing after opening the main screen removes this payment screen from
                        // the back stack.
                        finish();
                    } else {
                        Toast.makeText(TourPayWayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }, (throwable -> errorConsumer.accept(throwable)));

    }

    private void go2WeixinPay(Map<String, String> rawMap) {
        // Builds and sends the WeChat pay request on a new thread; each field comes from the
        // server map by its lowercase key, so a missing key leaves that field null.
        Runnable payRunnable = () -> {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(TourPayWayActivity.this, null);
            // 将该app注册到微信
            msgApi.registerApp(rawMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = rawMap.get("appid");
            request.partnerId = rawMap.get("partnerid");
            request.prepayId = rawMap.get("prepayid");
            request.packageValue = rawMap.get("package");
            request.nonceStr = rawMap.get("noncestr");
            request.timeStamp = rawMap.get("timestamp");
            request.sign = rawMap.get("sign");
            msgApi.sendReq(request);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
