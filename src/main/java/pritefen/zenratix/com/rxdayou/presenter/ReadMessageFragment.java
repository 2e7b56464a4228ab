/*
 * Pages a list of read messages from GoodReadService into a pull-to-refresh layout. onViewCreated
 * gets the service, sets up the layout with this fragment as its delegate, then fetches page 1.
 * Pull-to-refresh resets pageNo and mHasMore before fetching, while loading more raises pageNo
 * first and lowers it again if that page fails or comes back empty. Both paths go through
 * initData, whose callback reads pageNo to decide between replacing and appending.
 */
package pritefen.zenratix.com.rxdayou.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.DiaryMessageView;

import java.util.List;

public class ReadMessageFragment extends BasePresenterFragment<DiaryMessageView> implements BGARefreshLayout.BGARefreshLayoutDelegate {
  private BGARefreshLayout mRefreshLayout;
  /**
   * Page numbers start at 1, and page 1 is the one that replaces the list instead of appending.
   */
  private int pageNo = 1;
  /**
   * Set to false when a successful load-more returns no items; only a refresh sets it back to
   * true.
   */
  private boolean mHasMore = true;
  private GoodReadService goodReadService;

  @Override
  public Class<DiaryMessageView> getPresenterClass() {
    return DiaryMessageView.class;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    goodReadService = RetrofitHelper.getInstance().getGoodReadService(getContext());
    // The layout has to exist before initData runs, because initData calls
    // mRefreshLayout.isLoadingMore().
    initRefrshLayout();
    initData();
    mView.setBarGone();
  }

  private void initRefrshLayout() {
    mRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.rl_modulename_refresh);
    mRefreshLayout.setDelegate(this);
    BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getContext(), true);
    stickinessRefreshViewHolder.setStickinessColor(R.color.purple);
    stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
    mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
    mView.setAdapter();
  }

  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    pageNo = 1;
    mHasMore = true;
    initData();
  }


  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // After an empty page, no further page is requested until the user refreshes.
    if (!mHasMore) {
      return false;
    }
    // For example, with pageNo at 2 this asks for page 3, and if page 3 fails or is empty the
    // callback puts pageNo back to 2.
    pageNo += 1;
    initData();
    return true;
  }

  private void initData() {
    if (!mRefreshLayout.isLoadingMore()) {
      goodReadService.getGoodReadMessage(pageNo)
          .compose(applyIOSchedulersAndLifecycle())
          .subscribe(model -> {
            // Page 1 means a refresh, which replaces the data. A later page is appended; a failed
            // or empty one is given back, and an empty one ends loading more until the next refresh.
            if (pageNo == 1) {
              mRefreshLayout.endRefreshing();
              if (model.getStatusCode() == 1) {
                mView.setData((List) model.getData());
              }
            } else {
              mRefreshLayout.endLoadingMore();
              if (model.getStatusCode() == 1 && model.getData() != null && !model.getData().isEmpty()) {
                mView.addData((List) model.getData());
              } else {
                pageNo -= 1;
                if (model.getStatusCode() == 1) {
                  mHasMore = false;
                }
              }
            }
          }, e -> {
            // On error pageNo is rolled back as for an empty page, but mHasMore stays true, so the
            // next load-more asks for the same page again.
            if (pageNo == 1) {
              mRefreshLayout.endRefreshing();
            } else {
              pageNo -= 1;
              mRefreshLayout.endLoadingMore();
            }
            errorConsumer.accept(e);
          });
    }
  }
}
