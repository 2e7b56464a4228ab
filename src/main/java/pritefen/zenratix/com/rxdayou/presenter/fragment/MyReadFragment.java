/*
 * Shows the user's own read entries as a paged list inside a BGARefreshLayout, with
 * pull-to-refresh, load-more, and per-item delete and edit actions. Resuming and pulling to
 * refresh both reset to page 1 and call getData, which replaces the list for page 1 and appends
 * for later pages. Load-more advances the shared page counter before requesting. The page counter
 * and the canLoadMore flag are shared across these paths. The service is created in onViewCreated,
 * which runs before onResume first calls getData.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.presenter.activity.WriteDiaryActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.myReadView;

public class MyReadFragment extends BasePresenterFragment<myReadView> implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page number, starting at 1. Load-more raises it before the request, and a failed later page
     * lowers it again.
     */
    private int page = 1;
    private GoodReadService goodReadService;
    /**
     * Cleared when a response's status code is not 1. While it is false, load-more only stops the
     * spinner and makes no request, until a refresh or resume sets it back.
     */
    private boolean canLoadMore = true;

    @Override
    public Class<myReadView> getPresenterClass() {
        return myReadView.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list from the first page on every resume, replacing the shown data.
        canLoadMore = true;
        page = 1;
        getData(page);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodReadService = RetrofitHelper.getInstance().getGoodReadService(getContext());
        initRefrshLayout();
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

    private void getData(int pageNumber) {
        if (!canLoadMore) {
            // Posted to the layout's queue, so the loading indicator is ended after the delegate
            // callback that started it has returned.
            mRefreshLayout.post(() -> {
                mRefreshLayout.endLoadingMore();
            });
        } else{
            goodReadService.getMyRead(pageNumber).compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model -> {
                        // The indicator matching the request type is stopped before the status
                        // check, so it ends whatever code the server returns.
                        if (pageNumber == 1 )
                            mRefreshLayout.endRefreshing();
                        else
                            mRefreshLayout.endLoadingMore();
                        // A status code of 1 counts as success. Page 1 replaces the shown rows and
                        // any other page appends to them.
                        if (model.getStatusCode() == 1) {
                            canLoadMore = true;
                            if (pageNumber == 1)
                                mView.setData(model.getData());
                            else
                                mView.addData(model.getData());
                        }
                        else
                            canLoadMore = false;
                    }, throwable -> {
                        errorConsumer.accept(throwable);
                        if (pageNumber == 1 )
                            mRefreshLayout.endRefreshing();
                        else {
                            mRefreshLayout.endLoadingMore();
                            // Undoes the load-more increment, so the next scroll retries the same
                            // page. For example, if page 3 fails while page is still 3, page
                            // becomes 2 and the next load-more asks for 3 again. The check skips
                            // the rollback if a refresh has already reset page to 1.
                            if (page == pageNumber) page--;
                        }
                    });
        }

    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The item id and its list position are read from view tags on the clicked button.
                deleteDiary((String) (v.getTag(R.id.tag)), (int)v.getTag(R.id.position_tag));
                break;
            case R.id.tv_edit:
                editDiary((String) v.getTag(R.id.tag));
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        canLoadMore = true;
        page = 1;
        getData(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The pre-increment requests the page after the current one, e.g. 1 becomes 2. Returning
        // true tells the layout that loading has started.
        getData(++page);
        return true;
    }

    private void deleteDiary(String id, int position) {
        mView.showLoading();
        goodReadService.deleteRead(id).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // On success, only the row at that position is removed locally, without
                    // reloading the list.
                    if (model.getStatusCode() == 1)
                        mView.delete1Item(position);
                    else
                        mView.showErrorMsg("删除失败");
                }, throwable -> {
                    errorConsumer.accept(throwable);
                });
    }

    private void editDiary(String id) {
        Intent intent = new Intent(getContext(), WriteDiaryActivity.class);
        intent.putExtra("id", id);
        // After the activity returns, onResume reloads page 1, so the edited entry appears.
        intent.putExtra("code", 2);
        startActivity(intent);
    }
}
