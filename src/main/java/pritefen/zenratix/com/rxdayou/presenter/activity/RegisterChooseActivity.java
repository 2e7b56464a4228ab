/*
 * Sends each of the two registration buttons to its screen: phone registration or email
 * registration. Any other click id is only logged as an error. Unlike RegisterByPhoneActivity, it
 * never passes unknown clicks on to the base class.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.RegisterChooseView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

public class RegisterChooseActivity extends BasePresenterActivity<RegisterChooseView> {

    @Override
    public Class<RegisterChooseView> getPresenterClass() {
        return RegisterChooseView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register_by_phone:
                toActivity(RegisterByPhoneActivity.class);
                break;
            case R.id.bt_register_by_email:
                toActivity(RegisterByEmailActivity.class);
                break;
            default:
                MLog.e("未捕获的点击事件");
                break;
        }
    }
}
