/*
 * Shows a Master's profile. register titles the toolbar, makes its navigation button act as back,
 * and sets a fixed rating. setData then fills the name, level, signature, price, head image, up to
 * three gallery images and the detail text from one Master. It can run only after register, since
 * it uses the bound views.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.hedgehog.ratingbar.RatingBar;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.Master;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class MasterInfoView extends MvpView {


    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.image_content)
    ImageView imageContent;
    @BindView(R.id.tv_master_name)
    TextView tvMasterName;
    @BindView(R.id.ratingbar)
    RatingBar ratingBar;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.tv_master_info)
    TextView tvMasterInfo;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_master_info;
    }


    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        smartToolbar.setTitle("定制师资料");
        smartToolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        // The star value is a constant here, and setData does not change it.
        ratingBar.setStar(4.3f);
        ratingBar.halfStar(false);
    }

    /**
     * getCustomerLevel must not return null, because a switch on a null String throws
     * NullPointerException. A level outside the four listed cases leaves tvLevel's text as it was.
     */
    public void setData(Master master) {
        tvMasterName.setText(master.getNickname());
        String level = master.getCustomerLevel();
        switch (level) {
            case "primary":
                tvLevel.setText("初级定制师");
                break;
            case "intermediate":
                tvLevel.setText("中级定制师");
                break;
            case "senior":
                tvLevel.setText("高级定制师");
                break;
            case "super":
                tvLevel.setText("特级定制师");
                break;
        }
        tvInfo.setText(master.getAutograph());
        // Price is stored in cents
        tvPrice.setText(Float.parseFloat(master.getPrice())/100 + "/天");
        // Each Glide call casts the activity to FragmentActivity, so the host must be one.
        Glide.with((FragmentActivity) getActivity()).load(master.getHeadImage()).into(imageContent);
        // A missing image URL leaves its slot empty. Any
        // beyond the third are not shown.
        Glide.with((FragmentActivity) getActivity()).load(master.getImageUrl().size() > 0 ? master.getImageUrl().get(0) : null).into(image1);
        // The size check guards get(1). With fewer than two URLs, Glide receives null for this
        // slot.
        Glide.with((FragmentActivity) getActivity()).load(master.getImageUrl().size() > 1 ? master.getImageUrl().get(1) : null).into(image2);
        // The same check applies here: fewer than three URLs leaves image3 with a null load.
        Glide.with((FragmentActivity) getActivity()).load(master.getImageUrl().size() > 2 ? master.getImageUrl().get(2) : null).into(image3);
        // getImageUrl must return a list rather than null, because the three size checks above
        // call it directly.
        tvMasterInfo.setText(master.getContent());
    }
}
