/*
 * Runs the compose screen for a moment: a text field plus a three-column photo grid built from a
 * list of strings. Each string is a remote URL, a local file path, or "-1" for the add-picture
 * tile. Tapping any tile posts an OnItemClickEvent on the default EventBus, carrying this view and
 * that tile's string. Callers fill the grid with setNewData after register has attached the
 * adapter. They read back the text, the raw list, and a photo count that assumes one "-1" entry is
 * in the list.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishMomentView extends MvpView {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.bt_publish)
    TextView btPublish;
    @BindView(R.id.tool_bar)
    FrameLayout toolBar;
    /**
     * Binds one string per tile; a null item sets nothing, so that tile keeps whatever its
     * recycled holder last showed.
     */
    private BaseQuickAdapter<String, QuickViewHolder> adapter = new BaseQuickAdapter<String, QuickViewHolder>(R.layout.part_image) {
        @Override
        protected void convert(QuickViewHolder helper, String item) {
            if(item != null) {
                helper.setVisible(R.id.iv_photo, true);
                ImageView ivPhoto = helper.getView(R.id.iv_photo);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
                // Each tile is a third of the grid's measured width less 5dp on each side. For
                // example, 1080px at density 3 gives 360 - 2×15 = 330px, and the height copies it
                // so the tile stays square.
                lp.width = (int) (rvPhotos.getMeasuredWidth()*1.0/3 - DensityUtil.dip2px(ivPhoto.getContext(), 5)*2);
                lp.height = lp.width;
                // The same 10dp top margin goes on both the photo and its close button so the two
                // stay aligned.
                int margin = DensityUtil.dip2px(ivPhoto.getContext(), 10);
                lp.setMargins(lp.leftMargin, margin, lp.rightMargin, 0);

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_close).getLayoutParams();
                lp1.setMargins(0, margin, 0, 0);

                Log.i("test", ""+getData().size());

                // "-1" marks the add-picture tile, which shows the add icon and never gets a close
                // button.
                if("-1".equals(item)) {
                    ivPhoto.setImageResource(R.mipmap.ic_add_picture);
                    helper.getView(R.id.iv_close).setVisibility(View.GONE);
                    // Once the list holds more than nine entries, for example nine photos plus
                    // this tile, the add tile is hidden.
                    if (getData().size() > 9) {
                        helper.setVisible(R.id.iv_photo, false);
                    }
                }else {
                    helper.getView(R.id.iv_close).setVisibility(View.VISIBLE);
                    // Strings starting with "http" load through the holder's URL helper, and
                    // anything else is read as a local file with Glide; both show bg_data on
                    // failure. The cast requires the host activity to be a FragmentActivity.
                    if (item.startsWith("http")) {
                        helper.setImageUrl(R.id.iv_photo, item, R.mipmap.bg_data);
                    } else {
                        Glide.with((FragmentActivity) getActivity()).load(new File(item)).error(R.mipmap.bg_data).into(ivPhoto);
                    }
                }
            }
        }
    };

    @Override
    public View getToolbar() {
        return toolBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_moment;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        postClick(btCancel);
        postClick(btPublish);

        // Scrolling is turned off in both directions, so the grid never scrolls by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3){
            /**
             * 是否允许垂直滑动
             */
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            /**
             * 是否允许水平滑动
             */
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvPhotos.setLayoutManager(layoutManager);
        rvPhotos.setAdapter(adapter);
        // The clicked string is sent unchanged, so a listener can tell the "-1" add tile from a
        // photo path or URL.
        adapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> {
            String data = adapter.getItem(position);
            EventBus.getDefault().post(new OnItemClickEvent<>(this, data));
        });
    }

    public void remove(int pos) {
        adapter.remove(pos);
    }

    /**
     * Returns the adapter's own list, including the "-1" tile when it is present.
     */
    public List<String> getImageUrls() {
        return adapter.getData();
    }

    public int getImageSize() {
        // Counts photos by dropping one entry for the add tile: four entries give 3, an empty list
        // gives -1, and a null list gives 0.
        return adapter.getData() == null ? 0 : adapter.getData().size() - 1;
    }

    public String getContent() {
        return etContent.getText().toString();
    }

    public void setNewData(List<String> imageUrl) {
        adapter.setNewData(imageUrl);
    }
}
