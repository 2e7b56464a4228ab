/*
 * Shows the outcome of an image lookup. initView loads the chosen local image, and setValue fills
 * either the success or the failure layout. register hands the repost and retry buttons to the
 * base class's postClick.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.io.File;

public class ZhiwuResultView extends MvpView {


    @BindView(R.id.lay_success)
    View laySuccess;

    @BindView(R.id.lay_faild)
    View layfaild;

    @BindView(R.id.pic_choose)
    ImageView picChoose;


    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_family_name)
    TextView tvFamilyName;

    @BindView(R.id.iv_result)
    ImageView ivResult;

    @BindView(R.id.bt_repost)
    Button btRepost;

    @BindView(R.id.bt_re_try)
    Button btRetry;


    @Override
    public int getLayoutId() {
        return R.layout.activity_zhiwu_result;
    }


    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btRepost);
        postClick(btRetry);
    }

    /**
     * Glide loads the path as a local file and shows the bg_data mipmap if loading fails.
     */
    public void initView(String path) {
        Glide.with((FragmentActivity) getActivity()).load(new File(path))
                .error(R.mipmap.bg_data)
                .into(picChoose);
    }

    /**
     * Each call only hides one of the two layouts and never makes one visible, so which layout
     * shows depends on both starting out visible.
     */
    public void setValue(String name, String imageUrl, String familyName, boolean result) {
        if (result) {
            layfaild.setVisibility(View.GONE);
            // Here the image is loaded from imageUrl as given, unlike the local File used for the
            // chosen picture.
            Glide.with((FragmentActivity) getActivity()).load(imageUrl)
                    .error(R.mipmap.bg_data)
                    .into(ivResult);
            tvName.setText(name);
            tvFamilyName.setText(familyName);
        } else {
            laySuccess.setVisibility(View.GONE);
        }

    }
}
