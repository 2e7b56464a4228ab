/*
 * Entry screen whose two buttons open ZhiwuChoosePicActivity with "from" set to "photo" for the
 * camera or "choose" for the gallery; any other click does nothing.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ZhiwuEntrView;

public class ZhiwuEntrActivity extends BasePresenterActivity<ZhiwuEntrView> {
	@Override
	public Class<ZhiwuEntrView> getPresenterClass() {
		return ZhiwuEntrView.class;
	}

	@Override
	protected void onClick(final View v) {
		Bundle bundle = new Bundle();
		// These values must match the strings ZhiwuChoosePicActivity.onCreate checks, or no picker
		// starts.
		String from = "";
		switch (v.getId()) {
			case R.id.bt_camera:
				from = "photo";
				bundle.putString("from", from);
				toActivity(ZhiwuChoosePicActivity.class, bundle);
				break;
			case R.id.button_gallery:
				from = "choose";
				bundle.putString("from", from);
				toActivity(ZhiwuChoosePicActivity.class, bundle);
				break;
		}
	}
}
