/*
 * Screen for attaching pictures, shown as a three-column grid of square tiles. Each item is a
 * string: "-1" marks the add-picture tile, a value starting with "http" is a remote image, and
 * anything else is read as a local file path. Tile clicks are not handled here. They are posted on
 * the EventBus as OnItemClickEvent with this view and the tapped item. Callers then read or
 * replace the list through getPictures and setPictures.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 *  添加图片
 */
public class AddServicePictureView extends MvpView {

    @BindView(R.id.rv_add_picture)
    RecyclerView rvAddPicture;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    /**
     * Adapter that sizes each tile from the RecyclerView's measured width, so it must be bound to
     * the grid before items are converted.
     */
    private static final class PictureAdapter extends BaseQuickAdapter<String, QuickViewHolder> {

        public PictureAdapter() {
            super(R.layout.part_image);
        }

        @Override
        protected void convert(QuickViewHolder helper, String item) {
            // Null items are bound with no size, margins or image applied.
            if (item == null) {
                return;
            }

            ImageView ivPhoto = helper.getView(R.id.iv_photo);
            // Width is a third of the grid's measured width minus twice 5 dp. For example, at 1080
            // px wide and 3 px per dp: 1080 / 3 − 2 × 15 = 330 px. Height is set equal to width,
            // so tiles are square.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ivPhoto.getLayoutParams();
            //根据父布局宽度，计算子项宽高
            lp.width = (int)(getRecyclerView().getMeasuredWidth() * 1.0 / 3.0 - DensityUtil.dip2px(ivPhoto.getContext(), 5) * 2);
            lp.height = lp.width;
            // The photo and the close icon get the same 10 dp top margin so that the icon stays
            // aligned with the photo's top edge.
            int margin = DensityUtil.dip2px(ivPhoto.getContext(), 10);
            lp.setMargins(lp.leftMargin, margin, lp.rightMargin, 0);
            //设置关闭按钮的边距
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_close).getLayoutParams();
            lp2.setMargins(0, margin, 0, 0);

            // The "-1" entry draws the add icon and hides the close icon; every other entry shows
            // the close icon.
            if ("-1".equals(item)) {
                //添加按钮
                ivPhoto.setImageResource(R.mipmap.ic_add_picture);
                helper.getView(R.id.iv_close).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_close).setVisibility(View.VISIBLE);
                // Remote images load through the holder's setImageUrl; other strings are loaded
                // with Glide as a File. Both show bg_data on failure.
                if(item.startsWith("http")) {
                    helper.setImageUrl(R.id.iv_photo, item, R.mipmap.bg_data);
                } else {
                    Glide.with(helper.itemView.getContext()).load(new File(item)).error(R.mipmap.bg_data).into(ivPhoto);
                }
            }
        }
    }

    private PictureAdapter pictureAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_service;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // Three columns, matching the one-third width used in convert.
        rvAddPicture.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        pictureAdapter = new PictureAdapter();
        pictureAdapter.bindToRecyclerView(rvAddPicture);

        // The list starts with only the "-1" add tile.
        List<String> data = new ArrayList<>();
        data.add("-1");
        pictureAdapter.setNewData(data);
        // Clicking any tile, the "-1" add tile included, posts the tapped item string on the
        // default EventBus for subscribers to act on.
        pictureAdapter.setOnItemClickListener((adapter, view, position) -> {
            String item = pictureAdapter.getItem(position);
            EventBus.getDefault().post(new OnItemClickEvent<>(this, item));
        });
    }

    public List<String> getPictures(){
        // Returns the adapter's own list, which includes the "-1" entry whenever it is shown.
        return pictureAdapter.getData();
    }

    public void setPictures(List<String> data){
        // Replaces the whole list. The add tile appears only if the new list contains "-1".
        pictureAdapter.setNewData(data);
    }
}
