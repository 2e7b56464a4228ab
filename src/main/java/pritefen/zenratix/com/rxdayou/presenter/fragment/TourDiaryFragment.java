/*
 * Shows a paged list of travel diaries, or of good-read items when the hosting activity's class
 * name matches the check in onCreateView, and opens an author's profile when a list item's child
 * is clicked. onCreateView picks the service and sets up the pull-to-refresh layout. onResume and
 * pull-to-refresh reset paging to page 1, and load-more advances the page before calling getData.
 * getData shares page and canLoadMore with those callbacks: page 1 replaces the list, later pages
 * append, a status other than 1 stops further loading, and a failed later page rolls the counter
 * back. Author clicks arrive through EventBus and check the local friend table first, then fall
 * back to a network lookup.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.StrangerInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.TourDiraryView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @content: 游记的MVP的Fragment的Presenter层实现
 */
public class TourDiaryFragment extends BasePresenterFragment<TourDiraryView> implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private TourService tourService;
    private BGARefreshLayout mRefreshLayout;
    private UserService userService;
    /**
     * Current page. It is reset to 1 on resume and refresh, incremented before each load-more
     * request, and decremented when that request fails.
     */
    private int page = 1;
    /**
     * Set only under the activity matched in onCreateView. getData uses a non-null value to choose
     * good-read requests over diary requests.
     */
    private GoodReadService goodReadService;
    /**
     * Cleared when a response's status code is not 1. While it is false, load-more sends no
     * request and only ends the loading footer.
     */
    private boolean canLoadMore = true;
    private FriendDao friendDao;

    @Override
    public Class<TourDiraryView> getPresenterClass() {
        return TourDiraryView.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, so the list is replaced rather than extended.
        canLoadMore = true;
        page = 1;
        getData(page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tourService = RetrofitHelper.getInstance().getTourService(getContext());
        friendDao = new FriendDao(getActivity());
        // Compares the host activity's class name. Only on a match is goodReadService created,
        // which switches every later getData call to that service.
        if(getActivity().getLocalClassName().equals("pritefen.zenratix.com.rxdayou.presenter.activity.GoodReadActivity")){
            goodReadService = RetrofitHelper.getInstance().getGoodReadService(getActivity());
            mView.setTourDiaryActivity(false);
        }else{
            mView.setTourDiaryActivity(true);
        }
        userService = RetrofitHelper.getInstance().getUserService(getActivity());
        mView.setBarGone();
        // Runs after the mView calls above, because it looks up the refresh layout and sets the
        // adapter through mView.
        initRefrshLayout();
        return view;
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


    public GoodReadService getGoodReadService(){
        return this.goodReadService;
    }

    /**
     * 获取游记数据
     *
     * @param page 游记的页数
     */
    private void getData(int page) {
        // With paging stopped, no request is made. The load-more indicator is ended through a
        // posted call on the layout.
        if(!canLoadMore){
            mRefreshLayout.post(() -> mRefreshLayout.endLoadingMore());
        }else if(this.goodReadService != null){
            goodReadService.getAllRead(page).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
                // A page-1 response belongs to a refresh and ends the header. Any other page ends
                // the load-more footer.
                if (page == 1) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                }
                // A status of 1 delivers data, and canLoadMore is re-enabled. Any other code marks
                // the end of the list, so the next load-more sends nothing.
                if (model.getStatusCode() == 1) {
                    canLoadMore = true;
                    if (page == 1) {
                        mView.setData(model.getData());
                    } else {
                        mView.addData(model.getData());
                    }
                }else{
                    canLoadMore = false;
                }
            }, throwable -> {
                errorConsumer.accept(throwable);
                if (page == 1) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                    // Rolls back only if no newer request has moved the counter. For example, if
                    // page 3 fails while page is still 3, it becomes 2, so the next load-more asks
                    // for page 3 again.
                    if (TourDiaryFragment.this.page == page) {
                        TourDiaryFragment.this.page--;
                    }
                }
            });
        } else{
            // The same handling as the good-read branch, against the diary service.
            tourService.getAllDiaries(page).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
                if (page == 1) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                }
                if (model.getStatusCode() == 1) {
                    canLoadMore = true;
                    if (page == 1) {
                        mView.setData(model.getData());
                    } else {
                        mView.addData(model.getData());
                    }
                }else{
                    canLoadMore = false;
                }
            }, throwable -> {
                errorConsumer.accept(throwable);
                if (page == 1) {
                    mRefreshLayout.endRefreshing();
                } else {
                    mRefreshLayout.endLoadingMore();
                    if (TourDiaryFragment.this.page == page) {
                        TourDiaryFragment.this.page--;
                    }
                }
            });
        }

    }

    /**
     * EventBus,监听View层子控件的点击
     *
     * @param event 子控件点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<String> event) {
        // Child-click events from every MVP view reach this subscriber, so only events from this
        // fragment's own view are handled. The event data is parsed as a numeric user id.
        if (event.getMvpView() == mView) {
            toOnesInfo(Long.parseLong(event.getData().toString()));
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
        // Pre-increments, so with page at 1 the request is for page 2.
        getData(++page);
        return true;
    }

    /**
     * 查看游记作者的信息
     *
     * @param userId 作者的id
     */
    private void toOnesInfo(Long userId) {
        User currentUser = PritefenApplication.getInstance().getCurrentUser();
        // The author is the current user, so the profile opens with the current user rather than a
        // friend record.
        if (userId != null && userId.equals(currentUser.getDyuu())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, bundle);
        } else {
            friendDao
                    .queryFriendById(currentUser.getDyuu(), userId)
                    .doOnNext(friendDB -> {
                        // An empty id means the friend is not stored locally. The network lookup
                        // starts here, and the filter below drops the item, so only stored friends
                        // reach the subscriber.
                        if (TextUtils.isEmpty(friendDB.getId())) {
                            loadFriendInfoFromNetwork(userId);
                        }
                    })
                    .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                    .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(friend -> {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("friend", friend);
                        toActivity(ChatFriendInfoActivity.class, bundle);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * 从网络下载用户信息
     *
     * @param userId 用户的id
     */
    private void loadFriendInfoFromNetwork(Long userId) {
        userService.getUserInfo(userId).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                User user = model.getData();
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                toActivity(StrangerInfoActivity.class, bundle);
            } else {
                // On a status other than 1, the response code is mapped to a string resource and
                // shown as an error.
                String msg = ResourceUtils.getString(getActivity(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, throwable -> {
            errorConsumer.accept(throwable);
        });
    }

}
