/*
 * Shows the state of a real-name check. When the launching Intent carries an info extra, it is
 * treated as the rejection reason and shown after a fixed prefix string. The re-upload button
 * returns to AuthenticationActivity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.AuthenticationResultView;

public class AuthenticationResultActivity extends BasePresenterActivity<AuthenticationResultView> {

    @Override
    public Class<AuthenticationResultView> getPresenterClass() {
        return AuthenticationResultView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String unthroghInfo = getIntent().getStringExtra("info");
        // An absent or empty info extra leaves the view's text untouched.
        if (!TextUtils.isEmpty(unthroghInfo)) {
            mView.setInfo(getString(R.string.your_auth_not_throgh_and_reason_is) + unthroghInfo);
        }
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            // Opens a fresh upload form and closes this screen, so going back does not return
            // here.
            case R.id.bt_re_upload:
                toActivity(AuthenticationActivity.class);
                finish();
                break;
        }
    }
}
