/*
 * Shows a picked image file and offers re-choose and confirm controls. register gives both
 * controls to the base class's postClick, titles the toolbar, and makes its navigation icon act as
 * a back press.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;

public class ZhiwuChooseView extends MvpView {


    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.imageView3)
    ImageView imageZhiwu;
    @BindView(R.id.tv_rechoose)
    TextView tvRechoose;
    @BindView(R.id.bt_choosen)
    ImageButton btChoose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhiwu_choose;
    }


    /**
     * Loads the image from a local file path with Glide, falling back to the bg_data mipmap if
     * loading fails.
     */
    public void setPic(String path) {
        Log.i("test", "path" + path);
        // The activity is cast to FragmentActivity, so this needs the host activity to be one.
        Glide.with((FragmentActivity) getActivity())
                .load(new File(path))
                .error(R.mipmap.bg_data)
                .into(imageZhiwu);
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(tvRechoose);
        postClick(btChoose);
        toolbar.setTitle("植物通");
        // The navigation icon delegates to the activity's back handling rather than finishing it
        // directly.
        toolbar.setNavigationOnClickListener((View v) -> getActivity().onBackPressed());
    }
}
