/*
 * Presenter for the user's own page in the lift section. When a current user is set, it shows
 * their nickname and portrait and fetches the balance from WalletService. Its buttons open the
 * matching activities; with no current user nothing is shown and no request is made.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftFavActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.MyLiftCommentActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.MyPubulishServiceActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.OrderHelpMeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.OrderIHelpActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.WalletActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.LiftMineView;

public class LiftMineFragment extends BasePresenterFragment<LiftMineView> {

    @Override
    public Class<LiftMineView> getPresenterClass() {
        return LiftMineView.class;
    }

    @Override
    protected void onClick(View v) {
        // Ids not listed here are ignored; bt_order opens WalletActivity.
        switch (v.getId()){
            case R.id.bt_review:
                toActivity(MyLiftCommentActivity.class);
                break;
            case R.id.bt_order:
                toActivity(WalletActivity.class);
                break;
            case R.id.bt_i_help:
                toActivity(OrderIHelpActivity.class);
                break;
            case R.id.bt_help_me:
                toActivity(OrderHelpMeActivity.class);
                break;
            case R.id.bt_fav:
                toActivity(LiftFavActivity.class);
                break;
            case R.id.bt_fabu_service:
                toActivity(MyPubulishServiceActivity.class);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User user = PritefenApplication.getInstance().getCurrentUser();
        // The balance is requested only when a current user is set.
        if (user!=null) {
            mView.setNickname(user.getNickname());
            mView.setPortrait(user.getHeadImage());
            loadBalance();
        }

    }

    private void loadBalance() {
        // A new WalletService is created from the Retrofit instance on each call, not kept in a
        // field.
        WalletService walletService = RetrofitHelper.getInstance().
                getRetrofit(getContext()).create(WalletService.class);
        walletService.getEarn()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(httpModel -> {
            // Status 1 shows the returned data as the balance; any other status shows the server's
            // message text directly.
            if (httpModel.getStatusCode() == 1) {
                mView.showBalance(httpModel.getData());
            }else{
                mView.showErrorMsg(httpModel.getMsg());
            }
        },throwable -> {
            throwable.printStackTrace();
            // Any thrown error shows the check_network_first string, whatever its cause.
            mView.showErrorMsg(getString(R.string.check_network_first));
        });
    }
}
