/*
 * On creation, shows a loading indicator and asks WalletService for the user's ID-card record. A
 * record with a name is shown in the view. A status other than 1, a missing record or an empty
 * name shows a prompt, opens IdentyAuthActivity and closes this screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import pritefen.zenratix.com.rxdayou.entity.IdInfo;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.AccountInfoView;

public class AccountInfoActivity extends BasePresenterActivity<AccountInfoView> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts at once and relies on super.onCreate having set up mView.
        loadData();
    }

    private void loadData() {
        mView.showLoading();
        WalletService walletService = RetrofitHelper.getInstance().getWalletService(this);
        walletService.queryIdCard()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        IdInfo idInfo = model.getData();
                        // A null record and a blank name both count as not yet set up, the same as
                        // a status other than 1 below.
                        if(idInfo == null || TextUtils.isEmpty(idInfo.getName())){
                            mView.showErrorMsg("第一次进入请先设置您的身份证信息");
                            toActivity(IdentyAuthActivity.class);
                            finish();
                        } else {
                            mView.setInfo(idInfo.getName(), idInfo.getIdno());
                        }
                    } else {
                        mView.showErrorMsg("第一次进入请先设置您的身份证信息");
                        toActivity(IdentyAuthActivity.class);
                        finish();
                    }
                }, e -> errorConsumer.accept(e));
    }


    @Override
    public Class<AccountInfoView> getPresenterClass() {
        return AccountInfoView.class;
    }
}
