/*
 * Builds the profile page, whose toolbar is returned by getToolbar. register hands each tappable
 * entry view, plus the profile and version text views, to the base class's postClick and fills the
 * version label with fixed text. setPortraitImage is called separately to show the user's
 * portrait, numeric id and nickname. All the view fields are filled by myProfileView_ViewBinding.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.OssUtils;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class myProfileView extends MvpView {
    @BindView(R.id.pritefen_tree)
    View LayTree;
    @BindView(R.id.profile_id)
    View LayMyProfile;
    @BindView(R.id.bt_fav)
    View LayLiftFinger;
    @BindView(R.id.bt_review)
    View LayDaBa;
    @BindView(R.id.bt_order)
    View LayOrder;
    @BindView(R.id.bt_wallet)
    View LayWallert;
    @BindView(R.id.tv_my_profile)
    TextView myProfile;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.my_number)
    TextView mynumber;
    @BindView(R.id.tv_nickname)
    TextView nick_name;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.bt_zhiwutong)
    View LayZhiwu;
    @BindView(R.id.bt_xiaomishu)
    View LayMiShu;
    @BindView(R.id.tv_versionname)
    TextView tvVersion;
    @BindView(R.id.bt_tour)
    View Laytour;
    @BindView(R.id.bt_tour_main)
    View LayTourMain;
    @BindView(R.id.bt_good_read)
    View LayGoodRead;
    String name;

    /**
     * Every field passed to postClick here must already have been set by
     * myProfileView_ViewBinding; an unbound field would reach postClick as null.
     */
    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(LayTree);
        postClick(LayMyProfile);
        postClick(LayLiftFinger);
        postClick(LayOrder);
        postClick(LayDaBa);
        postClick(LayWallert);
        postClick(myProfile);
        postClick(LayZhiwu);
        postClick(tvVersion);
        postClick(LayMiShu);
        postClick(Laytour);
        postClick(LayTourMain);
        postClick(LayGoodRead);
        // The version label is fixed text kept in a field rather than read from the build.
        name = "-- PRITEFEN  VERSION：1.4.4--";
        tvVersion.setText(name);

    }

    /**
     * Asks OssUtils for an image URL scaled to 40 dp in pixels (for example 120 px at density 3),
     * then lets Glide load it, falling back to ic_logo_blue on error. The parameter name shadows
     * the field, so the stored version text is left unchanged.
     */
    public void setPortraitImage(String message, long id, String name) {
        int portraitWidth = DensityUtil.dip2px(getActivity(), 40);
        message = OssUtils.getZipUrl(message, portraitWidth);
        // The cast requires getActivity to return a FragmentActivity, or it throws
        // ClassCastException.
        Glide.with((FragmentActivity) getActivity()).load(message).error(R.mipmap.ic_logo_blue).into(ivPortrait);
        mynumber.setText(Long.toString(id));
        nick_name.setText(name);
    }


    @Override
    public int getLayoutId() {
        return R.layout.my_profile_page;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

}
