/*
 * Checks the phone number typed into the view, asks the user service whether that number can be
 * used, and on a status code of 1 opens WriteCheckCodeActivity with the number. Clicks on the
 * next-step button start this flow, taps on the country field only show a notice, and every other
 * id falls through to the base class. userService is set in onCreate, so it exists before any
 * click can start a request. A bad format or a non-1 reply shows an error message and leaves the
 * user on this screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.RegisterByPhoneView;

public class RegisterByPhoneActivity extends BasePresenterActivity<RegisterByPhoneView> {
    private UserService userService;

    @Override
    public Class<RegisterByPhoneView> getPresenterClass() {
        return RegisterByPhoneView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = RetrofitHelper.getInstance().getUserService(this);
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_step:
                tryGoNextPage();
                break;
            case R.id.tv_country:
                tryChooseCountry();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void tryGoNextPage() {
        String phoneText = mView.getPhoneText();
        // A number that fails the format check never reaches the network.
        if (!RegUtil.isPhone(phoneText)) {
            mView.showErrorMsg(getString(R.string.write_right_phone_please));
        } else {
            checkPhoneExists(phoneText);
        }
    }

    private void checkPhoneExists(String phone) {
        // The loading indicator shown here is dismissed only in the success callback; errors go to
        // the base class's throwableConsumer.
        mView.showLoading();
        userService.checkPhoneExist(phone).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        goNextPage(phone);
                    } else {
                        // The server's code is turned into a localized message through
                        // ResourceUtils rather than shown raw.
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> throwableConsumer.accept(e));
    }

    private void goNextPage(String phone) {
        Bundle bundel = new Bundle();
        bundel.putString("phone", phone);
        // The next screen receives the number under "phone" and a register_way of 3, so these keys
        // must match what WriteCheckCodeActivity reads.
        bundel.putInt("register_way", 3);
        toActivity(WriteCheckCodeActivity.class, bundel);
    }

    private void tryChooseCountry() {
        // No country picker is opened; the tap only shows a notice.
        mView.showErrorMsg(getString(R.string.notice_register_phone_only_china));
    }
}
