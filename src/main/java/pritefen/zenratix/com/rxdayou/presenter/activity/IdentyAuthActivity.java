/*
 * Submits a name and ID number for identity verification. The bt_sure button's tag, set by the
 * view, picks the step: "start" reads the view's list and sends it with addIdCardInfo, "exit" goes
 * back, and "restart" asks the view to begin again. The reply then chooses between the view's
 * success state, two fixed messages for codes 31514 and 31515, and its failure state.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.WalletService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.IdentyView;

import java.util.List;

public class IdentyAuthActivity extends BasePresenterActivity<IdentyView> {
    WalletService walletService;
    WarningDialogFragment warningDialogFragment;
    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here, so a "start" click must come after onCreate.
        walletService = RetrofitHelper.getInstance().getWalletService(this);
    }

    @Override
    public Class<IdentyView> getPresenterClass() {
        return IdentyView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                // The tag must be a non-null String; it is compared by value against the three
                // step names.
                String tag = (String) v.getTag();
                if (tag.equals("start")) {
                    List<String> list = mView.getList();
                    // A null list means nothing is submitted; otherwise it needs at least two
                    // entries, name at index 0 and ID at index 1.
                    if (list != null) {
                        String name = list.get(0);
                        String id = list.get(1);
                        identyAuth(name, id);
                    }
                    break;
                } else if (tag.equals("exit")) {
                    onBackPressed();
                    break;
                } else if (tag.equals("restart")){
                    mView.startAuth();
                }
                // "restart" and any unmatched tag end here without a request.
                break;
        }
    }

    private void identyAuth(String name, String id) {
        walletService.addIdCardInfo(name, id).
                compose(applyIOSchedulersAndLifecycle()).
                subscribe(model -> {
                    // Status 1 is checked before the codes, so a success reply never reaches the
                    // code comparisons; any other status with an unlisted code counts as failure.
                    if(model.getStatusCode()==1){
                        showResultDilog(true);
                    }else if(model.getCode().equals("31514")){
                        mView.showErrorMsg("你的认证次数已用光");
                    }
                    else if(model.getCode().equals("31515")){
                        mView.showErrorMsg("该身份证号已验证");
                    }
                    else {
                        showResultDilog(false);
                    }
                }, e -> errorConsumer.accept(e));
    }

    /**
     * Maps the boolean outcome onto the view's two result states.
     */
    public void showResultDilog(boolean result) {
        if (result) {
            mView.authSuccess();
        } else {
            mView.AuthFailed();
        }
    }
}
