/*
 * Entry screen with gallery and camera buttons; register hands each button to the base class's
 * postClick after the base registration binds the views.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class ZhiwuEntrView extends MvpView {


    @BindView(R.id.button_gallery)
    ImageButton btGallery;

    @BindView(R.id.bt_camera)
    ImageButton btCamera;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhiwu_entr;
    }


    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btGallery);
        postClick(btCamera);
    }


}
