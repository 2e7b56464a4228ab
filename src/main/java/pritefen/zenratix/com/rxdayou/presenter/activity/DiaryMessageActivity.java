/*
 * Shows a paged list of diary messages with pull-to-refresh and pull-up load-more. Both gestures
 * end in initData, which fetches the page held in pageNo. A response for page 1 replaces the list,
 * and a response for any later page is appended. The two layout callbacks and both response
 * handlers read and change pageNo, so after a failed or empty later page it points back at the
 * last page that held data.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.DiaryMessageView;

import java.util.List;

public class DiaryMessageActivity extends BasePresenterActivity<DiaryMessageView> implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    /**
     * Set to 1 before a refresh and raised before a load-more. It is lowered again when that later
     * page fails or comes back empty.
     */
    private int pageNo = 1;
    private TourService tourService;

    @Override
    public Class<DiaryMessageView> getPresenterClass() {
        return DiaryMessageView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both tourService and mRefreshLayout must be set before initData runs, because initData
        // uses them.
        tourService = RetrofitHelper.getInstance().getTourService(this);
        initRefrshLayout();
        initData();
    }

    private void initRefrshLayout() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, true);
        stickinessRefreshViewHolder.setStickinessColor(R.color.purple);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        mView.setAdapter();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 下拉刷新回调
        pageNo = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 上拉加载更多回调
        pageNo++;
        initData();
        // Returning true keeps the layout in its loading-more state until initData's handlers call
        // endLoadingMore.
        return true;
    }

    private void initData() {
        // A request is sent only while the layout is not in its loading-more state.
        if (!mRefreshLayout.isLoadingMore()) {
            tourService.getDiaryMessage(pageNo).compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model -> {
                                // pageNo is read when the response arrives, not when the request
                                // was sent. A refresh whose status is not 1 still ends the spinner
                                // but keeps the old list.
                                if (pageNo == 1) {//Refreshing
                                    mRefreshLayout.endRefreshing();
                                    if (model.getStatusCode() == 1) {
                                        mView.setData((List) model.getData());
                                    }
                                } else { //Loading
                                    // A later page is appended when it holds data; a failed or
                                    // empty one is given back.
                                    mRefreshLayout.endLoadingMore();
                                    // Example: loading page 3 returns an empty list, so pageNo
                                    // drops back to 2 and the next load-more asks for page 3
                                    // again.
                                    if (model.getStatusCode() == 1 && model.getData() != null && !model.getData().isEmpty()) {
                                        mView.addData((List) model.getData());
                                    } else {
                                        pageNo--;
                                    }
                                    if (model.getStatusCode() == 1 && model.getData() == null) {
                                        // 数据全部加载完毕
                                    }
                                }
                            },
                            e -> {
                                // On an error for a later page, pageNo is rolled back so the same
                                // page is retried. After that, the shared errorConsumer handles
                                // the error.
                                if (pageNo == 1) {
                                    mRefreshLayout.endRefreshing();
                                } else {
                                    pageNo--;
                                    mRefreshLayout.endLoadingMore();
                                }
                                errorConsumer.accept(e);
                            });
        }
    }
}
