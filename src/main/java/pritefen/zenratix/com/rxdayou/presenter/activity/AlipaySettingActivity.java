/*
 * Loads the user's current Alipay withdrawal account from WalletService on creation and shows it.
 * It lets the user edit the account through EditSingleInfoActivity, whose result comes back as an
 * EditSingleInfoEvent on EventBus. The shared originalAlipay field decides whether that edit goes
 * to the add or the change endpoint. A status code of 1 counts as success; any other code shows
 * the server's message.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.EditSingleInfoEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.AlipaySettingView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlipaySettingActivity extends BasePresenterActivity<AlipaySettingView> {

    /**
     * Last known account; null or empty means no account is on record, so the next edit is sent to
     * addAlipay.
     */
    private String originalAlipay;

    @Override
    public Class<AlipaySettingView> getPresenterClass() {
        return AlipaySettingView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        mView.showLoading();
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        walletService.queryAlipayUsername().compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                // A missing data map or a missing "alipay" key leaves this null, which routes the
                // next edit to addAlipay.
                originalAlipay = model.getData()!=null?model.getData().get("alipay"):null;
                mView.setAlipayUsername(originalAlipay);
            } else {
                mView.showErrorMsg(model.getMsg());
            }
            mView.dismissLoading();
        }, e -> {
            errorConsumer.accept(e);
        });
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_alipay_username) {
            Bundle args = new Bundle();
            // The launching class travels with the request so onEditFinish can ignore events meant
            // for other screens that use the same editor.
            args.putSerializable("from_activity", getClass());
            args.putString("title", "修改支付宝提现账号");
            args.putInt("content_type", 1074);
            args.putInt("limit", 50);
            toActivity(EditSingleInfoActivity.class, args);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFinish(EditSingleInfoEvent event) {
        // Only events carrying this exact activity class are handled.
        if (event.getFromActivity()!= null && this.getClass().equals(event.getFromActivity())) {
            // An empty string is treated the same as null, so the add endpoint is chosen.
            if(!TextUtils.isEmpty(originalAlipay)){
                //change alipay username
                changeAlipay(event.getContent());
            }else{
                //add alipay username
                addAlipay(event.getContent());
            }
        }
    }

    private void addAlipay(String content) {
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        walletService.setAlipayUsername(content).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                mView.setAlipayUsername(content);
                // Recording the new value sends a second edit in the same session to changeAlipay
                // rather than adding again.
                originalAlipay = content;
            } else {
                mView.showErrorMsg(model.getMsg());
            }
        }, e -> {
            errorConsumer.accept(e);
        });
    }

    private void changeAlipay(String alipay) {
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        walletService.changeAlipayUsername(alipay).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                mView.setAlipayUsername(alipay);
                // Kept in step with the displayed value after the server accepts the change.
                originalAlipay = alipay;
            } else {
                mView.showErrorMsg(model.getMsg());
            }
        }, e -> {
            errorConsumer.accept(e);
        });
    }
}
