/*
 * Lists the user's own posts with pull-to-refresh, draws a grey divider under each row, and
 * forwards user actions to the default EventBus. Refresh gestures arrive through
 * RxSwipeRefreshLayout composed with applySchedulersAndLifecycle, so that subscription follows the
 * lifecycle provider passed to register. Deleting requires confirmation in a
 * WarningDialogFragment, while edit and row clicks post an OnItemChildClickEvent at once. setData
 * and closeRefreshing are how loaded results get shown and the spinner is stopped.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.OssUtils;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyTieziView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.rv_tiezis)
    RecyclerView rvTiezis;

    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BaseQuickAdapter<DabaTiziSimple,QuickViewHolder> adapter = new BaseQuickAdapter<DabaTiziSimple, QuickViewHolder>(R.layout.item_my_tiezi) {
        @Override
        protected void convert(QuickViewHolder helper, DabaTiziSimple item) {
            // Converts a 60dp thumbnail width to pixels for the device's density (at density 2.0
            // that is 120 px) and passes it to OssUtils.getZipUrl together with the post's image.
            int imageViewWidth = DensityUtil.dip2px(helper.itemView.getContext(),60);
            String imageUrl = OssUtils.getZipUrl(item.getImage(),imageViewWidth);
            helper.setImageUrl(R.id.iv_image,imageUrl,R.mipmap.ic_no_picture)
                    .setText(R.id.tv_title,item.getTitle())
                    .setText(R.id.tv_content,item.getContent())
                    .addOnClickListener(R.id.bt_delete).addOnClickListener(R.id.bt_edit)
                    .addOnClickListener(R.id.layout_parent);
        }
    };

    private WarningDialogFragment warningDialogFragment;

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tiezi;
    }

    public void closeRefreshing(){
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A null or empty list clears the adapter and shows the part_empty layout; any other list
     * replaces the current rows.
     */
    public void setData(List<DabaTiziSimple> data){
        if (data == null||data.size() == 0){
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.part_empty);
        }else {
            adapter.setNewData(data);
        }
    }

    /**
     * If an earlier warning dialog is still showing, it is dismissed before the field is
     * overwritten, so at most one stays on screen. Cancel only closes the dialog; any other button
     * runs onClickListener and then closes it.
     */
    public void showWarningDialog(View view, View.OnClickListener onClickListener){
        if (warningDialogFragment != null&&warningDialogFragment.getDialog() != null
                &&warningDialogFragment.getDialog().isShowing()){
            warningDialogFragment.dismiss();
        }
        warningDialogFragment = new WarningDialogFragment();
        warningDialogFragment.setTitle(getActivity().getString(R.string.delete_tiezi));
        warningDialogFragment.setContent(getActivity().getString(R.string.notice_delete_tiezi));
        warningDialogFragment.setConfirmText(getActivity().getString(R.string.i_am_sure));
        warningDialogFragment.setOnClickListener((dialogFragment, view1) -> {
            if (view1.getId() == R.id.bt_cancel){
                dialogFragment.dismiss();
            }else {
                // The callback gets the row's original clicked view, not the dialog button, so the
                // event it posts carries the bt_delete view.
                onClickListener.onClick(view);
                dialogFragment.dismiss();
            }
        });
        warningDialogFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager());
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container,
                         LifecycleProvider lifecycleProvider) {
        super.register(inflater,container,lifecycleProvider);
        rvTiezis.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvTiezis);
        // getItemOffsets leaves a 6 px gap under every row. onDrawOver paints a 6 px band from
        // bottom - 3 to bottom + 3 across the row's width, so the band covers the top half of the
        // gap and the row's last 3 px. A new Paint is built on each draw pass, and nothing is
        // drawn when there are no children.
        rvTiezis.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int childCount = parent.getChildCount();
                if (childCount > 0){
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(0xFFE6E6E6);
                    for (int i=0;i<childCount;i++){
                        View view = parent.getChildAt(i);
                        int bottom = view.getBottom();
                        c.drawRect(0,bottom - 3,view.getWidth(),
                                bottom + 3,paint);
                    }
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,0,6);
            }
        });

        // Each refresh gesture posts a RefreshEvent carrying this view and the refresh layout;
        // closeRefreshing is what ends the spinner afterwards.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> EventBus.getDefault().post(new RefreshEvent(this,swipeRefreshLayout)));

        // Delete clicks wait for confirmation in the warning dialog; edit and whole-row clicks
        // post the event at once.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bt_delete){
                showWarningDialog(view, v -> {
                    // The post is looked up by the position captured at click time, and only after
                    // the user confirms.
                    DabaTiziSimple dabaTizi = this.adapter.getData().get(position);
                    EventBus.getDefault().post(new OnItemChildClickEvent<>(this,view,dabaTizi));
                });
            }else {
                DabaTiziSimple dabaTizi = this.adapter.getData().get(position);
                EventBus.getDefault().post(new OnItemChildClickEvent<>(this,view,dabaTizi));
            }
        });
    }
}
