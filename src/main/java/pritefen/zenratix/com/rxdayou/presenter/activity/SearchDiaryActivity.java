/*
 * Runs a paged search screen that queries one of two remote search services and shows the results
 * in a pull-to-refresh list. The intent's "code" extra picks which service is used. A matching
 * SearchEvent resets paging and fetches page 1. Pulling down refetches page 1 with the last search
 * text, and scrolling to the bottom asks for the next page. The fields page, search and
 * canLoadMore hold the paging state, and canLoadMore blocks further requests once the server
 * returns a status other than 1.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.event.SearchEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.SearchView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchDiaryActivity extends BasePresenterActivity<SearchView> implements BGARefreshLayout.BGARefreshLayoutDelegate{
	private BGARefreshLayout mRefreshLayout;
	private int page=1;
	String search="";
	// false once the server reports there is no more data
	private boolean canLoadMore=true;
	TourService tourService;
	GoodReadService goodReadService;
	private boolean isTourDiary;
	@Override
	public Class<SearchView> getPresenterClass() {
		return SearchView.class;
	}

	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tourService= RetrofitHelper.getInstance().getTourService(this);
		goodReadService=RetrofitHelper.getInstance().getGoodReadService(this);
		initRefrshLayout();
		// A missing extra defaults to 1, which picks the tour-diary service; any other value, such
		// as 2, picks the good-read service.
		isTourDiary=(getIntent().getIntExtra("code",1)==1);
		mView.setTourDiary(isTourDiary);
	}

	private void initRefrshLayout(){
		mRefreshLayout = ((BGARefreshLayout) mView.findViewById(R.id.rl_modulename_refresh));
		mRefreshLayout.setDelegate(this);
		BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, true);
		stickinessRefreshViewHolder.setStickinessColor(R.color.purple);
		stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
		mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
	}

	@Subscribe(threadMode = ThreadMode.MAIN )
	public void searchDiary(SearchEvent event){
		// Events go to every subscriber, so only the event carrying this screen's view is handled.
		if (event.getMvpView()!=mView){
			return;
		}
		// Empty text sends no request, keeping the previous results, page and search
		// text.
		if (event.getSearchText().length()!=0){
			page=1;
			canLoadMore=true;
			search=event.getSearchText();
			getData(page,event.getSearchText());
		}
	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// canLoadMore must be reset first, because otherwise a refresh after the end of data would
		// only end loading more and never fetch page 1.
		canLoadMore=true;
		page=1;
		getData(1,search);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The page number goes up before the request, and the error handler in getData rolls it
		// back if the request fails.
		getData(++page,search);
		return true;
	}

	@Override
	protected void onClick(View v) {
		if (v.getId()==R.id.bt_cancel){
			finish();
		}
	}

	private void getData(int pageNo,String text){
		if (!canLoadMore){
			// No request is sent once the server has reported no more data; only the footer
			// indicator is closed.
			mRefreshLayout.post(() -> mRefreshLayout.endLoadingMore());
		}else if (isTourDiary){
				tourService.searchDiary(pageNo,text)
						.compose(applyIOSchedulersAndLifecycle())
						.subscribe(m->{
							// Page 1 comes from a refresh or a new search, so it closes the
							// refresh header, while later pages close the load-more footer.
							if (pageNo==1){
								mRefreshLayout.endRefreshing();
							}else{
								mRefreshLayout.endLoadingMore();
							}
							// Page 1 replaces the list and later pages append to it, while any
							// status other than 1 is treated as the end of data.
							if (m.getStatusCode()==1){
								canLoadMore=true;
								if (pageNo==1){
									mView.setData((m.getData()));
								}else{
									mView.addData(m.getData());
								}
							}else{
								mView.showErrorMsg("无更多数据");
								canLoadMore=false;
							}
				},e->{
							errorConsumer.accept(e);
							if (pageNo==1){
								mRefreshLayout.endRefreshing();
							}else{
								mRefreshLayout.endLoadingMore();
								// The rollback lets a retry ask for the same page again, for
								// example a failed page 3 sets page back to 2. It is skipped if
								// page has changed since, such as a refresh that reset it to 1.
								if (page==pageNo) page--;
							}
						});
		}else{
			// The handling is the same as in the tour branch, but against the good-read search.
			goodReadService.searchGoodRead(pageNo,text)
					.compose(applyIOSchedulersAndLifecycle())
					.subscribe(m->{
						if (pageNo==1){
							mRefreshLayout.endRefreshing();
						}else{
							mRefreshLayout.endLoadingMore();
						}
						if (m.getStatusCode()==1){
							canLoadMore=true;
							if (pageNo==1){
								mView.setData((m.getData()));
							}else{
								mView.addData(m.getData());
							}
						}else{
							mView.showErrorMsg("无更多数据");
							canLoadMore=false;
						}
					},e->{
						errorConsumer.accept(e);
						if (pageNo==1){
							mRefreshLayout.endRefreshing();
						}else{
							mRefreshLayout.endLoadingMore();
							if (page==pageNo) page--;
						}
					});
		}
	}
}
