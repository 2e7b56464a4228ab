/*
 * Wallet entry screen with two targets. One row opens the third-party wallet for the current user
 * and then updates that user's profile in the red packet client. The other row opens the
 * WalletActivity in the lift package with a "jump" extra.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.view.View;

import com.zenratix.pritefen.R;
import com.jrmf360.rplib.JrmfRpClient;
import com.jrmf360.rplib.http.model.BaseModel;
import com.jrmf360.tools.http.OkHttpModelCallBack;
import com.jrmf360.walletlib.JrmfWalletClient;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.EncUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.myWalletView;

public class WalletActivity extends BasePresenterActivity<myWalletView> {


    @Override
    public Class<myWalletView> getPresenterClass() {
        return myWalletView.class;
    }

    @Override
    protected void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lay_wallet:
                bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                toMyWallet();
                break;
            case R.id.lift_wallet:
                bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                // Fully qualified because the target shares this class's simple name.
                toActivity(pritefen.zenratix.com.rxdayou.presenter.activity.lift.WalletActivity.class, bundle);
                break;
        }
    }

    private void toMyWallet() {
        User pritefenUser = PritefenApplication.getInstance().getCurrentUser();
        String userId = String.valueOf(pritefenUser.getDyuu());
        String username = pritefenUser.getNickname();
        // The token is the MD5 digest of the userId followed by a fixed key string, so it is the
        // same for a given user on every call; both client calls below get it.
        String mJrmfToken = EncUtil.md5(userId + "YOUR_JRMF_SIGN_KEY");
        JrmfWalletClient.intentWallet(this, userId, mJrmfToken, username,
                pritefenUser.getHeadImage());
        // Sends the same id, token, nickname and head image, after the wallet screen has been
        // requested.
        JrmfRpClient.updateUserInfo(this, userId,
                mJrmfToken,
                username,
                pritefenUser.getHeadImage(),
                new OkHttpModelCallBack<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel result) {

                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }
}
