/*
 * Reads a whole-yuan amount from the view and rejects an empty or non-numeric value with a
 * message. A valid amount is sent to WalletService.recharge in fen. On status code 1 it reports
 * the amount, posts a BalanceChangeEvent through EventBus so subscribers can refresh the balance,
 * and finishes. Otherwise it shows the server's message.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.event.BalanceChangeEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.RechargeView;

import org.greenrobot.eventbus.EventBus;

public class RechargeActivity extends BasePresenterActivity<RechargeView>{
  @Override
  public Class<RechargeView> getPresenterClass() {
    return RechargeView.class;
  }

  @Override protected void onClick(View v) {
    if (v.getId() == R.id.bt_recharge){
      tryRecharge();
    }
  }

  private void tryRecharge() {
    String s = mView.getMoneyText();
    if ("".equals(s)){
      mView.showErrorMsg(getString(R.string.recahrge_money_can_not_be_empty));
      return;
    }
    if (!RegUtil.isNumber(s)){
      mView.showErrorMsg(getString(R.string.recharge_must_be_integer));
      return;
    }
    // Only whole yuan pass the check, and the amount is scaled by 100, e.g. "25" becomes 2500 fen.
    int rechargeMoneyYuan = Integer.parseInt(s);
    recharge(rechargeMoneyYuan*100);
  }

  private void recharge(int rechargeMoneyFen) {
    WalletService service = RetrofitHelper.getInstance().getWalletService(this);
    service.recharge(rechargeMoneyFen)
        .compose(applyIOSchedulersAndLifecycle())
        .subscribe(httpModel -> {
          if (httpModel.getStatusCode() == 1){
            // Divides the fen amount back by 100 so the message shows yuan, e.g. 2500 shows 25.
            mView.showErrorMsg(String.format(getString(R.string.recharge_money_success),
                rechargeMoneyFen/100));
            // Posted before finish so other screens learn that the balance changed.
            EventBus.getDefault().post(new BalanceChangeEvent());
            finish();
          }else {
            mView.showErrorMsg(httpModel.getMsg());
          }
        },throwable -> {errorConsumer.accept(throwable);});
  }
}
