/*
 * Shows a paged list of moment messages inside a sticky pull-to-refresh layout. onCreate gets the
 * moment service, sets up the layout with this class as its delegate, and loads page 1. Pulling
 * down resets pageNo to 1 and loading more increments it. Both then call initData, which requests
 * that page and either replaces or appends the list data. pageNo is shared across these calls: a
 * failed or empty later page decrements it, so the next load-more asks for the same page again.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.DongtaiMessageView;

import java.util.List;

public class DongtaiMessageActivity extends BasePresenterActivity<DongtaiMessageView> implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private MomentService momentService;
    /**
     * 1-based number of the page requested most recently.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.momentService = RetrofitHelper.getInstance().getMomentService(this);
        // This must run before initData, which reads mRefreshLayout.
        initRefrshLayout();
        initData();
    }

    private void initRefrshLayout() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGAStickinessRefreshViewHolder bgaStickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, true);
        bgaStickinessRefreshViewHolder.setStickinessColor(R.color.purple);
        bgaStickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(bgaStickinessRefreshViewHolder);
        mView.setAdapter();
    }

    @Override
    public Class<DongtaiMessageView> getPresenterClass() {
        return DongtaiMessageView.class;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageNo = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        pageNo++;
        initData();
        // Returning true means this class handles the load-more itself; both callbacks end it with
        // endLoadingMore.
        return true;
    }

    private void initData() {
        // No request is sent while the layout reports that a load-more is in progress.
        if (!mRefreshLayout.isLoadingMore()) {
            momentService.getMessageList(pageNo)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model -> {
                        // Page 1 replaces the list and ends the refresh animation. Later pages
                        // end the load-more animation and append their data; a failed or empty
                        // one is given back.
                        if (pageNo == 1) {
                            mView.setData((List) model.getData());
                            mRefreshLayout.endRefreshing();
                            if (model.getStatusCode() == 1) {
                            }
                        } else {
                            mRefreshLayout.endLoadingMore();
                            if (model.getStatusCode() == 1 && model.getData() != null && !model.getData().isEmpty()) {
                                mView.addData((List) model.getData());
                            } else {
                                // Example: page 3 coming back empty sets pageNo to 2, so the next
                                // load-more asks for page 3 again.
                                pageNo--;
                            }
                            // The toast appears only for status 1 with null data; an empty
                            // non-null list is rolled back without a message.
                            if (model.getStatusCode() == 1&& model.getData() == null) {
                                mView.showToast(this, "无更多数据");
                            }
                        }
                    },throwable -> {
                        if (pageNo == 1) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            // This is the same rollback as for an empty page, so a retry requests
                            // the page that failed.
                            pageNo--;
                            mRefreshLayout.endLoadingMore();
                        }
                        errorConsumer.accept(throwable);
                    });
        }
    }
}
