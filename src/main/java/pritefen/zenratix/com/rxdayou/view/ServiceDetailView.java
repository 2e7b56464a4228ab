/*
 * Detail screen for a service offer. setServiceContent fills the cover, title, rating, price and
 * description from a LiftService, while setData fills the same fields from a LiftDetail and adds
 * the provider's portrait, nickname, sex icon and favourite state. register hides the toolbar and
 * passes the four action buttons to the inherited postClick. setIsCollection lets the caller
 * switch the favourite button's label after a toggle.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LiftDetail;
import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ServiceDetailView extends MvpView {

    @BindView(R.id.bt_collection)
    TextView btCollection;
    @BindView(R.id.bt_comment)
    TextView btComment;
    @BindView(R.id.bt_link_ta)
    TextView btLinkTa;
    @BindView(R.id.bt_order)
    TextView btOrder;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_service_content)
    TextView tvServiceContent;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.service_content_text)
    TextView serviceContentText;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;

    @Override
    public int getLayoutId() {
        return R.layout.service_detail;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The toolbar stays bound for getToolbar but is hidden on this screen.
        toolbar.setVisibility(View.GONE);
        postClick(btLinkTa);
        postClick(btOrder);
        postClick(btCollection);
        postClick(btComment);
    }

    /**
     * true shows the cancel_fav label and false shows the shoucang label.
     */
    public void setIsCollection(boolean isCollection) {

        if (isCollection) {
            btCollection.setText(R.string.cancel_fav);
        } else {
            btCollection.setText(R.string.shoucang);
        }


    }

    public void setServiceContent(LiftService liftService){

        // getActivity is cast to FragmentActivity, so the host must be one.
        Glide.with((FragmentActivity) getActivity()).load(liftService.getCover()).error(R.mipmap.ic_no_picture).into(ivCover);

        tvTitle.setText(liftService.getTitle());

        // Starts at 0, so a missing average shows an empty rating bar and the score "0.0".
        float rating = 0;

        if(liftService.getAverage()!=null){
            rating = liftService.getAverage().floatValue();
        }

        ratingBar.setRating(rating);

        tvScore.setText(rating+"");

        // The stored price is divided by 100 before display, so a price of 1990 becomes "19.9"
        // followed by the yuan_per string and the unit.
        tvPrice.setText(liftService.getPrice().doubleValue()*1.0/100+getActivity().getString(R.string.yuan_per) + liftService.getUnit());

        tvServiceContent.setText(liftService.getContent());

    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public void setData(LiftDetail data) {

        Glide.with((FragmentActivity) getActivity()).load(data.getCover()).error(R.mipmap.ic_no_picture).into(ivCover);
        Glide.with((FragmentActivity) getActivity()).load(data.getHeadImage()).error(R.mipmap.ic_no_picture).into(ivPortrait);
        tvTitle.setText(data.getTitle());

        float rating =0;

        if(data.getAverage()!=null){
            rating = data.getAverage().floatValue();
        }

        ratingBar.setRating(rating);

        tvScore.setText(rating+"");

        // Same price formatting as setServiceContent: 2500 shows as "25.0" plus yuan_per and the
        // unit.
        tvPrice.setText(data.getPrice().doubleValue()*1.0/100+getActivity().getString(R.string.yuan_per) + data.getUnit());

        tvServiceContent.setText(data.getContent());

        tvNickname.setText(data.getNickname());

        // 设置用户的性别
        if (data.getSex() == null || "F".equals(data.getSex())) {
            // Reached when sex is null or "F"; any other non-null value falls to the ic_boy
            // branch.
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.ic_girl);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; without this the icon would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvNickname.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.ic_boy);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvNickname.setCompoundDrawables(null, null, drawable, null);
        }

        // Reuses setIsCollection, so the favourite label logic lives in one place.
        setIsCollection(data.getHasCollection());
    }
}
