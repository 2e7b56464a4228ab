/*
 * Lists comments in pages, with pull-to-refresh and load-more, and lets the user delete one after
 * confirming. A CheckBoxChange event chooses between two feeds. One shared page counter drives
 * both feeds: refresh and a feed switch reset it to 1, load-more raises it before the request, and
 * a failed request lowers it again. Page 1 responses replace the view's data, while later pages
 * are appended. A delete button click stores the comment's id from the button tag and shows a
 * warning dialog. Confirming sends the delete request and then reloads the current feed.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.CommentMe;
import pritefen.zenratix.com.rxdayou.entity.event.CheckBoxChange;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.MyLiftCommentView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLiftCommentActivity extends BasePresenterActivity<MyLiftCommentView> implements BGARefreshLayout.BGARefreshLayoutDelegate{

    LiftService liftService;
    OrderService orderService;
    BGARefreshLayout mRefreshLayout;
    /**
     * Picks the feed in loadData. When true, getCommentMine requests commentIReceived. When false,
     * which is the default at first load, getIcomment requests commentIPost.
     */
    boolean isIcomment;
    /**
     * Set from the tag of the clicked delete button and read by deleteComment when the dialog is
     * confirmed.
     */
    String orderId;
    /**
     * Created on first use and then reused; each initDialog call sets its texts and listener
     * again.
     */
    WarningDialogFragment warningDialogFragment;
    @Override
    public Class<MyLiftCommentView> getPresenterClass() {
        return MyLiftCommentView.class;
    }

    /**
     * One page number shared by both feeds, starting at 1.
     */
    int page = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liftService = RetrofitHelper.getInstance().getLiftService(this);
        orderService = RetrofitHelper.getInstance().getOrderService(this);
        //初始化下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on load-more for this holder.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this,true){};
        // 设置下拉刷新和上拉加载更多的风格
        refreshViewHolder.setLoadingMoreText("疯狂加载中...");
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.yellow);
        refreshViewHolder.setLoadMoreBackgroundDrawableRes(R.mipmap.ic_apple5);
        // 设置正在加载更多时显示加载更多控件
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The adapter is set before the first loadData, whose response calls setData or addData on
        // the view.
        mView.setAdapter();
        loadData();
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_delete:
                orderId = (String) v.getTag();
                initDialog();
                break;
        }
    }


    public void getCommentMine(){
        liftService.commentIReceived(page).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Both end calls run because the same request serves the first load, a refresh
                    // and a load-more.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // When the status code is not 1, list stays null and is still passed on. For
                    // example, loading page 3 with another status shows "无更多数据" and calls addData
                    // with null, while page stays 3.
                    List<CommentMe> list = null;
                    if (model.getStatusCode() == 1){
                        mView.showToast(this,"加载成功");
                        list = (List<CommentMe>) model.getData();
                    } else {
                        mView.showToast(this,"无更多数据");
                    }
                    if (page == 1){
                        mView.setData(true,list);
                    } else {
                        mView.addData(true,list);
                    }
                },e->{
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // The guard keeps page at 1 or above. For example, a load-more that moved page
                    // from 2 to 3 and then failed sets it back to 2.
                    if (page > 1) page--;
                    errorConsumer.accept(e);
                });
    }

    public void getIcomment(){
        // Mirrors getCommentMine, but requests commentIPost and passes false to the view.
        liftService.commentIPost(page).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    List<CommentMe> list = null;
                    if (model.getStatusCode() == 1){
                        mView.showToast(this,"加载成功");
                        list = (List<CommentMe>) model.getData();
                    } else {
                        mView.showToast(this,"无更多数据");
                    }
                    if (page == 1){
                        mView.setData(false,list);
                    } else {
                        mView.addData(false,list);
                    }
                },e->{
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (page > 1) page--;
                    errorConsumer.accept(e);
                });
    }

    private void loadData(){
        if (isIcomment){
            getCommentMine();
        } else{
            getIcomment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentChanged(CheckBoxChange event){
        // Resets to the first page before switching feeds, so the new feed's response replaces the
        // old list instead of being appended.
        page = 1;
        isIcomment = event.isIComment();
        loadData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts from page 1 so the response replaces the whole list.
        page = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number advances before the request and goes back when the request fails.
        // Returning true keeps the layout loading until the response ends it.
        page++;
        loadData();
        return true;
    }

    private void deleteComment() {
        // Deletes by the orderId stored when the delete button was clicked.
        orderService.deleteServicesComment(orderId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1){
                        mView.showToast(this,"删除成功");
                        // The reload keeps the current page value. After several load-mores, the
                        // response for that page is appended through addData rather than replacing
                        // the list.
                        loadData();
                    }
                }, e-> errorConsumer.accept(e));
    }


    private void initDialog() {
        if (warningDialogFragment == null) {
            warningDialogFragment = new WarningDialogFragment();
        }
        warningDialogFragment.setContent("确认要删除这条评论吗");
        warningDialogFragment.setTitle("删除评论");
        warningDialogFragment.setConfirmText("确认");
        warningDialogFragment.setOnClickListener(new BaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(BaseDialogFragment dialogFragment, View view) {
                // Only the confirm button triggers the delete. The dialog is dismissed on every
                // click.
                if (view.getId() == R.id.bt_confirm) {
                    deleteComment();
                }
                dialogFragment.dismiss();
            }
        });
        warningDialogFragment.show(getSupportFragmentManager());
    }

}
