/*
 * Collects a name and an ID card number from the view, checks that neither is empty, and sends
 * them to the wallet service's addIdCardInfo call. A click on the submit button drives trySubmit,
 * which calls submit only once both fields pass. submit shows loading, runs the request through
 * the inherited applyIOSchedulersAndLifecycle, and on status code 1 opens AccountInfoActivity and
 * closes this screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.activity.AccountInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SetAccountInfoView;

import io.reactivex.functions.Consumer;

public class SetAccountInfoActivity extends BasePresenterActivity<SetAccountInfoView> {
    @Override
    public Class<SetAccountInfoView> getPresenterClass() {
        return SetAccountInfoView.class;
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            trySubmit();
        }
    }

    /**
     * 提交前做检查检查
     */
    private void trySubmit() {
        String name = mView.getName();
        String idCard = mView.getIdCard();
        // The name is checked before the ID card number, so only the first missing field's message
        // is shown.
        if (TextUtils.isEmpty(name)) {
            mView.showErrorMsg("请输入您的姓名");
        } else if (TextUtils.isEmpty(idCard)) {
            mView.showErrorMsg("请输入您的身份证号码");
        } else {
            submit(name, idCard);
        }
    }

    /**
     * 然后就跟服务器交互提交王国
     *
     * @param name   姓名
     * @param idCard 身份证号码
     */
    private void submit(String name, String idCard) {
        mView.showLoading();
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        // Errors raised by the request go to the inherited errorConsumer rather than to accept
        // below.
        walletService.addIdCardInfo(name, idCard)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<Object>>() {
                    @Override
                    public void accept(HttpModel<Object> model) throws Exception {
                        mView.dismissLoading();
                        // Any status other than 1 keeps the user on this form and shows the
                        // server's message.
                        if (model.getStatusCode() == 1) {
                            // 服务器返回成功，跳到钱包详情页面去
                            toActivity(AccountInfoActivity.class);
                            // Finishing after starting the next screen takes this form out of the
                            // back stack.
                            finish();
                        } else {
                            mView.showErrorMsg(model.getMsg());
                        }
                    }
                }, errorConsumer);
    }
}
