/*
 * Shows one order's details and carries out the actions on it. loadData fetches the order when the
 * screen is created and on every resume, and keeps its state and the chat id of the other party
 * for later clicks. The two action buttons open a shared confirm dialog; on confirm, the role and
 * cached state choose which order request to send. Accept, cancel, refuse and finish reload the
 * order when the server returns statusCode 1. Paying first asks the server for signed parameters,
 * runs the Alipay SDK on a worker thread, and passes its result to a main-thread Handler, which
 * reloads the order on success.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.PayResult;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.OrderDetailsView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Map;

public class OrderDetailsActivity extends BasePresenterActivity<OrderDetailsView> {

    @Override
    public Class<OrderDetailsView> getPresenterClass() {
        return OrderDetailsView.class;
    }

    private String nickName;
    /**
     * Read from the intent, defaulting to false. It decides which actions dealclick maps to, what
     * tv_refuse does, and which id becomes the chat target.
     */
    private boolean isBuyer;

    private OrderService orderService;
    private String orderId;
    private String serviceId;
    private WarningDialogFragment dialogFragment;
    /**
     * The order state from the last successful load. It stays null until then, and dealclick does
     * nothing while it is null.
     */
    private String state;
    /**
     * The chat target id, taken from getDyuu for a buyer and from getServicesDyuu otherwise. It is
     * null before the first successful load, which chat checks.
     */
    private String dyuu;
    private int commentNub;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderService = RetrofitHelper.getInstance().getOrderService(this);

        orderId = getIntent().getStringExtra("orderId");
        isBuyer = getIntent().getBooleanExtra("isBuyer", false);
        nickName = getIntent().getStringExtra("nickName");
        serviceId = getIntent().getStringExtra("serviceId");
        // onResume follows onCreate in the Android lifecycle and also calls loadData, so opening
        // the screen sends two detail requests. showLoading runs after the first request is
        // already subscribed; its response dismisses the loading view.
        loadData();
        mView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        orderService
                .orderDetail("" + orderId)
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Loading is dismissed for any response, success or not. Network failures go
                    // to errorConsumer instead.
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        commentNub = model.getData().getSize();
                        state = model.getData().getState();
                        mView.setData(isBuyer, model.getData(), nickName, commentNub);
                        if (isBuyer) dyuu = "" + model.getData().getDyuu();
                        else dyuu = "" + model.getData().getServicesDyuu();
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> {
                    this.errorConsumer.accept(e);
                });
    }

    @Override
    protected void onClick(View v) {
        // Both buttons share one confirm dialog whose text is the pressed button's label.
        if (v.getId() == R.id.tv_refuse || v.getId() == R.id.tv_click) {
            initDialog();
            dialogFragment.setContent(((TextView) v).getText().toString());
            // The listener is replaced on each click and captures the pressed view v, so a confirm
            // always acts on the last button tapped. Any dialog button closes it; only bt_confirm
            // triggers an action.
            dialogFragment.setOnClickListener((dialog, view) -> {
                if (view.getId() == R.id.bt_confirm) {
                    if (v.getId() == R.id.tv_click) {
                        dealclick();
                    } else {
                        // tv_refuse maps to unaccept for a buyer and to cancel for anyone else.
                        if (isBuyer)
                            refuseOrder();
                        else cancleOrder();
                    }
                }
                dialogFragment.dismiss();
            });
            dialogFragment.show(getSupportFragmentManager());
        }

        // This check is separate from the dialog block above, so it runs for every click,
        // including tv_refuse and tv_click.
        if (v.getId() == R.id.tv_send_message) {
            chat(dyuu);
        } else if (v.getId() == R.id.lay_7) {
            Intent intent = new Intent(this, CommentOrderActivity.class);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    /**
     * A tap before the first successful load finds dyuu null and opens no conversation.
     */
    private void chat(String dyuu) {
        if (null != dyuu) {
            String targetId = String.valueOf(dyuu);
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, targetId, "");
        }
    }


    /**
     * The dialog is built once and reused, so the title and confirm text are set only here. The
     * content and listener are reset on each click.
     */
    private void initDialog() {
        if (dialogFragment == null) {
            dialogFragment = new WarningDialogFragment();
            dialogFragment.setTitle("请确认操作");
            dialogFragment.setConfirmText("确定");
        }
    }

    /**
     * Maps role and state to one action. A buyer with "paid" accepts and with "accepted" cancels.
     * Otherwise "created" pays and "accepted" finishes. Any other state, such as "paid" for a
     * non-buyer, does nothing.
     */
    private void dealclick() {
        if (state == null) return;
        if (isBuyer) {
            switch (state) {
                case "paid":
                    acceptOrder();
                    break;
                case "accepted":
                    cancleOrder();
                    break;
            }
        } else {
            switch (state) {
                case "created":
                    pay();
                    break;
                case "accepted":
                    finishOrder();
                    break;
            }
        }
    }

    /**
     * The server returns a LiftOrder carrying the parameters and signature that tryAliAay passes
     * to the SDK.
     */
    private void pay() {
        orderService
                .pay(orderId)
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        tryAliAay(model.getData());
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> {
                    this.errorConsumer.accept(e);
                });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show toasts and start loadData.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as paid and triggers a reload. Any other value, or
                    // none, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                        loadData();
                    } else {
                        Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void tryAliAay(LiftOrder orderInfo) {
        // The SDK order string is the params followed by the sign, e.g. params "a=1" and sign
        // "xyz" give "a=1&sign=xyz".
        final String orderInfoStr = orderInfo.getParams() + "&sign=" + orderInfo.getSign();
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfoStr, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // payV2 blocks until the user finishes paying, so it runs on its own thread. The result
        // map comes back through mHandler with what = 1.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Marks the order finished, then reloads so state and the buttons match the server.
     */
    private void finishOrder() {
        orderService
                .finishOrder(orderId)
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        loadData();
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> {
                    this.errorConsumer.accept(e);
                });
    }

    /**
     * Cancels the order. dealclick uses it for a buyer in "accepted", and tv_refuse uses it for a
     * non-buyer.
     */
    private void cancleOrder() {
        orderService
                .cancel(orderId)
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        loadData();
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> {
                    this.errorConsumer.accept(e);
                });
    }

    /**
     * Calls unaccept for the buyer's refuse button, then reloads on success.
     */
    private void refuseOrder() {
        orderService
                .unaccept(orderId)
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        loadData();
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> {
                    this.errorConsumer.accept(e);
                });
    }

    /**
     * Accepts the order; reached from dealclick when a buyer's order is "paid". On success it
     * reloads.
     */
    private void acceptOrder() {
        orderService
                .acceptOrder(orderId)
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        if (model.getStatusCode() == 1) {
                            loadData();
                        } else {
                            mView.showErrorMsg(model.getMsg());
                        }
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> {
                    this.errorConsumer.accept(e);
                });
    }

}
