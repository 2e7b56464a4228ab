/*
 * Screen built on TakePhotoActivity that binds AddServicePictureView as its view class and
 * declares a main-thread EventBus subscriber taking String payloads.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import com.jph.takephoto.app.TakePhotoActivity;

import pritefen.zenratix.com.rxdayou.view.AddServicePictureView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddServicePictureActivity extends TakePhotoActivity<AddServicePictureView> {

    @Override
    public Class<AddServicePictureView> getPresenterClass() {
        return AddServicePictureView.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(String url) {
    }

    private void tryAddPictures() {

    }
}
