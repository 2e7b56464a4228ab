/*
 * Drives a paged, pull-to-refresh diary list. onResume and pull-down refresh reset page to 1 and
 * call getData, while load-more increments page first, and getData's reply either replaces the
 * list (page 1) or appends to it. The page and canLoadMore fields are shared by these callbacks,
 * and a reply whose status code isn't 1 clears canLoadMore so later load-more attempts end at once
 * without a request. Item button clicks carry the diary id and list position as view tags and lead
 * to deleteDiary or the edit screen. initRefrshLayout runs in onCreate, before onResume's first
 * getData, which needs mRefreshLayout.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourDiraryView;

public class MyTourDiaryActivity extends BasePresenterActivity<TourDiraryView> implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private TourService tourService;
    /**
     * Page number of the latest request; 1 means a fresh load whose result replaces the list.
     */
    private int page = 1;
    /**
     * Cleared when a reply's status code isn't 1, and set back to true on pull-down refresh and on
     * resume.
     */
    private boolean canLoadMore = true;

    @Override
    public Class<TourDiraryView> getPresenterClass() {
        return TourDiraryView.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the list updates after returning from the
        // edit screen. The result replaces the list.
        canLoadMore = true;
        page = 1;
        getData(page);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tourService = RetrofitHelper.getInstance().getTourService(this);
        initRefrshLayout();
        mView.setTourDiaryActivity(true);
    }

    private void initRefrshLayout() {
        mRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, true);
        stickinessRefreshViewHolder.setStickinessColor(R.color.purple);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        mView.setAdapter();
    }

    private void getData(int p){
        if (!canLoadMore){
            // This is reached from onBGARefreshLayoutBeginLoadingMore before it returns true, so
            // ending the footer is posted to run after the layout has entered its loading state.
            mRefreshLayout.post(() -> mRefreshLayout.endLoadingMore());
            return;
        }
        tourService.getMyDiaries(p)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // The indicator this request started is stopped before the status is checked,
                    // so it also stops when the status code isn't 1.
                    if (p == 1)
                    mRefreshLayout.endRefreshing();
                    else mRefreshLayout.endLoadingMore();
                    if (model.getStatusCode() == 1){
                        canLoadMore = true;
                        // Page 1 replaces the list through setData, and later pages are appended
                        // through addData.
                        if (p == 1)
                        mView.setData(model.getData());
                        else mView.addData(model.getData());
                    }else { canLoadMore = false;}

                }, throwable -> {
                    errorConsumer.accept(throwable);
                    if (p == 1) {
                        mRefreshLayout.endRefreshing();
                    } else {
                        // A failed load-more rolls page back so the next pull asks for the same
                        // page again; the check skips this when a refresh has already reset page.
                        // Example: page 3 fails while page is still 3, so page becomes 2 and the
                        // next load-more requests 3 again.
                        if (page == p) page--;
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_confirm:
                // The diary id and the row position come from view tags; the position tells
                // delete1Item which row to drop.
                deleteDiary((String) v.getTag(R.id.tag),(Integer) v.getTag(R.id.position_tag));break;
            case R.id.tv_edit:
                editDiary((String) v.getTag(R.id.tag));break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        canLoadMore = true;
        page = 1;
        getData(page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request; getData's error path undoes it when the request fails.
        page ++;
        getData(page);
        // Returning true tells the layout that loading is under way; getData ends it when the
        // reply or error arrives.
        return true;
    }

    private void deleteDiary(String id,int position){
        mView.showLoading();
        tourService.deleteDiary(id)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1){
                        // Only the deleted row is removed from the list; nothing is refetched.
                        mView.delete1Item(position);
                    }else mView.showErrorMsg("删除失败");
                }, throwable -> {
                    errorConsumer.accept(throwable);
                });
    }

    private void editDiary(String id){
        Intent intent = new Intent(this,WriteDiaryActivity.class);
        intent.putExtra("id", id);
        // The "id" extra and code 1 are what WriteDiaryActivity receives for this diary.
        intent.putExtra("code", 1);
        startActivity(intent);
    }
}
