/*
 * Lists comments in one RecyclerView in two modes, each with its own adapter and row style. The
 * checkbox picks the mode, changes the title and posts a CheckBoxChange; the data methods take the
 * same flag and put the matching adapter on the list. register builds both adapters and their
 * empty views, and setAdapter adds the layout manager; both must run before data is shown. Delete
 * taps in the adapterIComment rows post an OnClickEvent that carries the comment id.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.CommentMe;
import pritefen.zenratix.com.rxdayou.entity.event.CheckBoxChange;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyLiftCommentView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.cb_setting_of_notice)
    CheckBox checkBox;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    /**
     * Used when the flag passed to setData or addData is true: rows with portrait and service
     * title and no delete button.
     */
    BaseQuickAdapter adapterCommentI;
    /**
     * Used when the flag is false: rows with no portrait, the title in the nickname slot, and a
     * delete button.
     */
    BaseQuickAdapter adapterIComment;
    boolean isIcomment;
    /**
     * Id of the comment whose delete button was tapped last.
     */
    String commentId;

    @Override public int getLayoutId() {
        return R.layout.activity_my_lift_comment;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override public void register(LayoutInflater inflater, ViewGroup container,
                                   LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // RxBinding's checkedChanges emits the current state on subscription, so a CheckBoxChange
        // is posted once as soon as register runs.
        RxCompoundButton.checkedChanges(checkBox)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aBoolean -> {
                    // Checked sets isIcomment false and unchecked sets it true; the emitted value
                    // is ignored and the box is read directly.
                    if (checkBox.isChecked()) {
                        tvTitleRight.setText("我评价的");
                        isIcomment = false;
                    } else {
                        tvTitleRight.setText("评价我的");
                        isIcomment = true;
                    }
                    EventBus.getDefault().post(new CheckBoxChange(isIcomment));
                });

        adapterCommentI = new BaseQuickSwipeMenuAdapter<CommentMe,QuickViewHolder>(R.layout.item_all_comment){

            @Override
            protected void convert(QuickViewHolder helper, CommentMe item) {
                // The app icon stands in while the portrait loads or when it has no image.
                helper.setImageUrl(R.id.iv_portrait,item.getHeadImage(),MyLiftCommentView.this.getActivity().getResources().getDrawable(R.mipmap.ic_pritefen_blue))
                        .setText(R.id.tv_nickname,item.getNickname())
                        .setText(R.id.tv_extra_info, TimeUtil.parseToTime(MyLiftCommentView.this.getActivity(), item.getCreateTime().getTime()))
                        .setText(R.id.tv_come_from,item.getContent())
                        .setVisible(R.id.bt_delete,false)
                        .setText(R.id.tv_service_name,item.getTitle());
            }
        };
        adapterIComment =new BaseQuickSwipeMenuAdapter<CommentMe,QuickViewHolder>(R.layout.item_all_comment){

            @Override
            protected void convert(QuickViewHolder helper, CommentMe item) {
                // addOnClickListener registers bt_delete so its taps reach the child click
                // listener below.
                helper.setVisible(R.id.iv_portrait,false)
                        .setText(R.id.tv_nickname,item.getTitle())
                        .setText(R.id.tv_extra_info, TimeUtil.parseToTime(MyLiftCommentView.this.getActivity(), item.getCreateTime().getTime()))
                        .setText(R.id.tv_come_from,item.getContent())
                        .setText(R.id.bt_delete,"删除")
                        .setTextColor(R.id.bt_delete,MyLiftCommentView.this.getActivity().getResources().getColor(R.color.purple))
                        .addOnClickListener(R.id.bt_delete)
                        ;

            }
        };

        // Only adapterIComment reacts to delete. The comment id goes into the field and the view
        // tag before the click is posted, so the event receiver can read it from the view.
        adapterIComment.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.bt_delete) {
                    commentId = ((CommentMe)adapter.getItem(position)).getCommentId();
                    view.setTag(commentId);
                    EventBus.getDefault().post(new OnClickEvent(MyLiftCommentView.this, view));
                }
            }
        });
        setEmptyView();

    }

    /**
     * A null list empties the chosen adapter instead of failing, which shows its empty view;
     * otherwise its data is replaced. The list then switches to that adapter.
     */
    public void setData(boolean isIcomment, List<CommentMe> list) {
        if (isIcomment){
            if (list == null){
                adapterCommentI.getData().clear();
                adapterCommentI.notifyDataSetChanged();
            }else {
                adapterCommentI.replaceData(list);
            }
            recyclerView.setAdapter(adapterCommentI);
        }else {
            if (list == null){
                adapterIComment.getData().clear();
                adapterIComment.notifyDataSetChanged();
            }else {
                adapterIComment.replaceData(list);
            }
            recyclerView.setAdapter(adapterIComment);
        }
    }

    /**
     * Starts in the true-flag mode, with adapterCommentI shown.
     */
    public void setAdapter() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapterCommentI);
    }

    /**
     * Appends a page; a null list adds nothing but still switches modes. The adapter is reset only
     * when it differs, so the list isn't rebound for each page appended.
     */
    public void addData(boolean isIcomment, List<CommentMe> list) {
        if (isIcomment){
            if (list != null) {
                adapterCommentI.addData(list);
            }
            if (recyclerView.getAdapter() != adapterCommentI) recyclerView.setAdapter(adapterCommentI);
        }else{
            if (list != null) {
                adapterIComment.addData(list);
            }
            if (recyclerView.getAdapter() != adapterIComment) recyclerView.setAdapter(adapterIComment);
        }
    }

    public void setEmptyView() {
        // Two separate views are needed because a View can have only one parent and each adapter
        // adds its empty view to its own layout. Size 20 is in sp, TextView's default unit.
        TextView tvNoData = new TextView(getActivity());
        tvNoData.setText("暂无数据");
        tvNoData.setTextSize(20);
        tvNoData.setGravity(Gravity.CENTER);
        TextView tvNoData1 = new TextView(getActivity());
        tvNoData1.setText("暂无数据");
        tvNoData1.setTextSize(20);
        tvNoData1.setGravity(Gravity.CENTER);
        adapterCommentI.setEmptyView(tvNoData);
        adapterIComment.setEmptyView(tvNoData1);
    }

    public BGARefreshLayout getBGARefreshLayout() {
        return mRefreshLayout;
    }
}
