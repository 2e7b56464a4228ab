/*
 * Security settings screen that only routes clicks. Change-password opens
 * ChangePayPasswordActivity, find-password opens FindNewPayPasswordActivity, and any other view id
 * is ignored.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SafeSettingView;

/**
 * 安全设置
 */
public class SafeSettingActivity extends BasePresenterActivity<SafeSettingView> {
  @Override
  public Class<SafeSettingView> getPresenterClass() {
    return SafeSettingView.class;
  }

  @Override protected void onClick(View v) {
    switch (v.getId()){
      case R.id.bt_change_password:
        toActivity(ChangePayPasswordActivity.class);
        break;
      case R.id.bt_find_password:
        toActivity(FindNewPayPasswordActivity.class);
        break;
    }
  }
}
