/*
 * Presenter for a list of moments: it fetches all moments from the network and hands them to the
 * view, and it fetches them again after a refresh, a new publish or a successful delete. It also
 * turns clicks into navigation. Click and action events arrive over EventBus on the main thread,
 * and the item-click handlers act only when the event's view is this screen's mView. Portrait taps
 * decide whose profile to open: the current user, a stored friend found through FriendDao, or a
 * stranger fetched through UserService. Network and database streams go through
 * applyIOSchedulersAndLifecycle, and server failures become view error messages looked up by the
 * response code.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.ImageUrl;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PraiseEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PublishMomentEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ReviewEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.DuanboListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class DuanboListActivity extends BasePresenterActivity<DuanboListView> {

    /**
     * Set up in onCreate before the first load, and every network and database call below relies
     * on them.
     */
    private UserService userService;
    private MomentService momentService;
    private FriendDao friendDao;

    @Override
    public Class<DuanboListView> getPresenterClass() {
        return DuanboListView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO and both services must exist before loadData runs, because loadData calls
        // momentService at once.
        friendDao = new FriendDao(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        momentService = RetrofitHelper.getInstance().getMomentService(this);
        loadData();
        // This runs right after the load is started and does not wait for it to finish.
        mView.showUserInfo(PritefenApplication.getInstance().getCurrentUser(), true);
    }

    /**
     * Both a refresh and a newly published moment reload the full list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishMoment(PublishMomentEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Praise and review both open the detail screen with the moment id and an "action" extra
        // naming what was asked.
        Bundle bundle = new Bundle();
        bundle.putLong("momentId", event.getMomentDetail().getTopicId());
        bundle.putString("action", "praise");
        toActivity(MomentDetailActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReview(ReviewEvent event) {
        Bundle bundle = new Bundle();
        bundle.putLong("momentId", event.getDuanBoSimple().getTopicId());
        bundle.putString("action", "review");
        toActivity(MomentDetailActivity.class, bundle);
    }

    /**
     * Because of generic erasure, EventBus delivers every OnItemChildClickEvent to both this
     * handler and onItemChildClick, and each one acts only on the view ids or data types it
     * recognises.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemChildClickEvent<DuanBoSimple> event) {
        // A reference comparison drops events raised by other screens' views.
        if (event.getMvpView() == mView) {
            switch (event.getView().getId()) {
                case R.id.iv_portrait:
                    // A portrait tap opens the poster's profile, and a tap on the item body opens
                    // its detail.
                    Long dyuu = event.getData().getDyuu();
                    toOnesInfo(dyuu);
                    break;
                case R.id.layout_parent:
                    toMomentDetailActivity(event.getData());
                    break;
            }
        }
    }

    /**
     * Picks which profile screen to open for a user id. The current user is sent under "user", a
     * stored friend under "friend", and anyone else goes through the network lookup. A null id
     * never matches the current user, so it goes to the friend lookup.
     */
    private void toOnesInfo(Long dyuu1) {
        User current = PritefenApplication.getInstance().getCurrentUser();
        if (dyuu1 != null && dyuu1.equals(current.getDyuu())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", current);
            toActivity(ChatFriendInfoActivity.class, bundle);
        } else {
            // An empty id on the returned record marks a non-friend. doOnNext starts the network
            // lookup for it and filter then drops it, so the friend screen is not opened as well.
            friendDao.queryFriendById(current.getDyuu(), dyuu1)
                    .doOnNext(
                            friendDB -> {
                                if (TextUtils.isEmpty(friendDB.getId())) {
                                    loadFriendInfoFromNetwork(dyuu1);
                                }
                            })
                    .filter(
                            friend -> !TextUtils.isEmpty(friend.getId()))
                    .map(friend -> FriendDB.convert(friend, friend.getFriendType()))
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(
                            friend -> {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("friend", friend);
                                toActivity(ChatFriendInfoActivity.class, bundle);
                            },
                            e -> e.printStackTrace());
        }
    }

    /**
     * On status code 1 the fetched User opens the stranger screen. Any other status is turned into
     * a message through ResourceUtils using the response's code, and stream errors go to the
     * shared errorConsumer.
     */
    private void loadFriendInfoFromNetwork(Long dyuu) {
        userService.getUserInfo(dyuu)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> {
                            if (model.getStatusCode() == 1) {
                                User user = (User) model.getData();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("user", user);
                                toActivity(StrangerInfoActivity.class, bundle);
                            } else {
                                String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(message);
                            }
                        },
                        e -> errorConsumer.accept(e));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<Object> event) {
        if (event.getMvpView() == mView) {
            // Delete-button clicks carry a DuanBoSimple as their data. Other clicks whose data is
            // an ArrayList<ImageUrl> are taken as image clicks.
            if (event.getView().getId() == R.id.bt_delete) {
                deleteMoment((DuanBoSimple) event.getData());
            } else if (event.getData() instanceof ArrayList) {
                ArrayList<ImageUrl> imageUrls = (ArrayList<ImageUrl>) event.getData();
                // Converts the images to plain URL strings in the same order, so the passed index
                // still points at the tapped image. For example, three ImageUrl items become three
                // strings, and the selected index is passed unchanged.
                ArrayList<String> actualUrls = new ArrayList<>(imageUrls.size());
                for (int i = 0; i < imageUrls.size(); i++) {
                    actualUrls.add(imageUrls.get(i).getImageUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("images", actualUrls);
                bundle.putInt("index", event.getSelectedIndex());
                toActivity(PictureLookupActivity.class, bundle);
            }
        }
    }

    /**
     * On success the whole list is fetched again rather than the item being removed locally, so
     * the view shows the server's list.
     */
    private void deleteMoment(DuanBoSimple simple) {
        momentService.deleteMoment(simple.getTopicId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> {
                            if (model.getStatusCode() == 1) {
                                loadData();
                            } else {
                                String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(message);
                            }
                        },
                        e -> errorConsumer.accept(e));
    }

    /**
     * Unlike onPraise and onReview, this sets no "action" extra.
     */
    private void toMomentDetailActivity(DuanBoSimple data) {
        Bundle bundle = new Bundle();
        bundle.putLong("momentId", data.getTopicId());
        toActivity(MomentDetailActivity.class, bundle);
    }

    /**
     * Both buttons open PublishMomentActivity and differ only in the "from" extra: "photo" for the
     * camera button and "choose" for the gallery button.
     */
    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_take_photo:
                Bundle b = new Bundle();
                b.putString("from", "photo");
                toActivity(PublishMomentActivity.class, b);
                break;
            case R.id.bt_choose_from_gallera:
                Bundle bundle = new Bundle();
                bundle.putString("from", "choose");
                toActivity(PublishMomentActivity.class, bundle);
                break;
        }
    }

    /**
     * Called on create, on refresh, after a publish and after a delete. The refresh indicator is
     * closed whenever a response arrives, successful or not. On status 1 the data is passed to
     * showMoments as a raw List, and stream errors go to errorConsumer instead.
     */
    private void loadData() {
        momentService.obtainAllMomens()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> {
                            mView.colseRefreshing();
                            if (model.getStatusCode() == 1) {
                                mView.showMoments((List) model.getData());
                            } else {
                                String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(message);
                            }
                        },
                        e -> errorConsumer.accept(e));
    }
}
