/*
 * Shows one user's moments list and profile in a DuanboListView, loading the list from
 * MomentService and the profile from the local UserDao, with a network fallback that also caches
 * the result. The userId comes from the launching intent and is kept across state restore.
 * Main-thread EventBus subscribers react to refresh, publish, praise, review and click events.
 * Delete, praise and cancel-praise all end in loadData so the list is refetched. A praise event
 * first calls zan and falls back to cancelZan when the server rejects it, so one event toggles the
 * praise.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.ImageUrl;
import pritefen.zenratix.com.rxdayou.entity.MomentDetail;
import pritefen.zenratix.com.rxdayou.entity.PraisePerson;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PraiseEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PublishMomentEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ReviewEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.DuanboListView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnesMomentActivity extends BasePresenterActivity<DuanboListView> {

    /**
     * Owner of the moments being shown; -1 when the intent has no "userId" extra, and saved under
     * the key "user" in the instance state.
     */
    private Long userId;

    private MomentService momentService;

    private UserService userService;

    private UserDao userDao;

    /**
     * Declares DuanboListView as the view type, which is the type of every mView call in this
     * class.
     */
    @Override
    public Class<DuanboListView> getPresenterClass() {
        return DuanboListView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO and both services are created before userId is read, so loadData can use them
        // straight away.
        userDao = new UserDao(this);
        momentService = RetrofitHelper.getInstance().getMomentService(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        userId = getIntent().getLongExtra("userId", -1);
        // Only positive ids start a load; a missing extra gives -1 and leaves the screen empty
        // until a refresh event arrives.
        if (userId > 0) {
            loadData();
        }
    }

    /**
     * Starts two independent streams, one for the moments list and one for the profile, which
     * finish in either order.
     */
    private void loadData() {
        momentService.obtainOnesMomens(userId).compose(
                applyIOSchedulersAndLifecycle()
        ).subscribe(model -> {
            // The refresh indicator is closed before the status check, so it also stops when the
            // server reports an error.
            mView.colseRefreshing();
            // A status code of 1 means success; any other code is turned into a localized message
            // through ResourceUtils.
            if (model.getStatusCode() == 1) {
                mView.showMoments(model.getData());
            } else {
                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, e -> {
            new MyExceptionDealer().accept(e);
        });

        // When the local lookup finds no user, doOnNext starts the network fetch and the filter
        // drops the empty value. showUserInfo here therefore runs only for a cached user, and the
        // network path shows the profile itself.
        userDao.queryUserById(userId).doOnNext(userOptional -> {
            if (userOptional.get() == null) {
                loadUserInfoFromNetwork();
            }
        }).filter(userOptional -> userOptional.get() != null)
                .map(userOptional -> userOptional.get())
                .compose(
                        applyIOSchedulersAndLifecycle()
                ).subscribe(user -> {
            mView.showUserInfo(user, false);
        }, e -> {
            e.printStackTrace();
        });
    }

    private void loadUserInfoFromNetwork() {
        // The save in doOnNext runs before the subscriber sees the result, so the local copy is
        // written before the profile is shown.
        userService.getUserInfo(userId).doOnNext(userHttpModel -> {
            if (userHttpModel.getStatusCode() == 1) {
                userDao.smartSave(userHttpModel.getData());
            }
        }).compose(applyIOSchedulersAndLifecycle()).subscribe(userHttpModel -> {
            if (userHttpModel.getStatusCode() == 1) {
                User user = userHttpModel.getData();
                mView.showUserInfo(user, false);
            }
        }, e -> {
            new MyExceptionDealer().accept(e);
        });
    }

    /**
     * A refresh reloads both the list and the profile.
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
        tryZan(event.getMomentDetail().getTopicId(), event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReview(ReviewEvent event) {
        Bundle bundle = new Bundle();
        bundle.putLong("momentId", event.getDuanBoSimple().getTopicId());
        bundle.putString("action", "review");
        toActivity(MomentDetailActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemChildClickEvent<DuanBoSimple> event) {
        // Every subscribed screen receives this event, so clicks from another view are ignored.
        if (event.getMvpView() != mView) {
            return;
        }
        switch (event.getView().getId()) {
            case R.id.bt_delete:
                deleteMoment(event.getData());
                break;
            case R.id.layout_parent:
                // A moment with a url opens in WebActivity only when a title is also present, and
                // it never reaches the detail screen. A moment without a url opens
                // MomentDetailActivity.
                if (event.getData().getUrl() != null) {
                    if (event.getData().getUrl() != null && event.getData().getTitle() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", event.getData().getTitle());
                        bundle.putString("url", event.getData().getUrl());
                        toActivity(WebActivity.class, bundle);
                    }
                    return;
                }
                toMomentDetailActivity(event.getData());
                break;

        }
    }

    @Override
    protected void onClick(View v) {
        // Only the message button is handled; other clicks do nothing here.
        if (R.id.bt_message == v.getId()) {
            toActivity(DongtaiMessageActivity.class,new Bundle());
        }
    }

    private void deleteMoment(DuanBoSimple data) {
        momentService.deleteMoment(data.getTopicId()).compose(
                applyIOSchedulersAndLifecycle()
        ).subscribe(model -> {
            // The list is reloaded whatever status the delete response carries.
            loadData();
        }, e -> {
            new MyExceptionDealer().accept(e);
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<ArrayList<ImageUrl>> event) {
        // EventBus matches subscribers by raw class, so this method and onItemClick both receive
        // every OnItemChildClickEvent. Whole-item, delete and portrait clicks carry a
        // DuanBoSimple, so returning here keeps that data from being read as an image list.
        if (event.getView().getId() == R.id.layout_parent
                || event.getView().getId() == R.id.bt_delete
                || event.getView().getId() == R.id.iv_portrait) {
            return;
        }
        // Clicks from other views are dropped only after the type filter above has run.
        if (event.getMvpView() != mView) {
            return;
        }
        ArrayList<ImageUrl> imageUrls = event.getData();
        // Flattens the ImageUrl objects into plain strings for the viewer; the selected index is
        // passed along so the viewer opens on the tapped picture.
        ArrayList<String> images = new ArrayList<>(imageUrls.size());
        for (int i = 0; i < imageUrls.size(); i++) {
            images.add(imageUrls.get(i).getImageUrl());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", images);
        bundle.putInt("index", event.getSelectedIndex());
        toActivity(PictureLookupActivity.class, bundle);

    }

    private void toMomentDetailActivity(DuanBoSimple data) {
        Bundle bundle = new Bundle();
        bundle.putLong("momentId", data.getTopicId());
        toActivity(MomentDetailActivity.class, bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key "user", which onRestoreInstanceState reads back.
        outState.putLong("user", userId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        userId = savedInstanceState.getLong("user");
    }


    /**
     * 点赞
     */
    private void tryZan(Long momentId, PraiseEvent event) {
        // Kept final so both the zan and cancelZan callbacks update the same detail object.
        final MomentDetail momentDetail = event.getMomentDetail();
        momentService.zan(momentId).compose(
                applyIOSchedulersAndLifecycle()
        ).subscribe(model -> {
            // On success the local detail is updated and the list reloaded. Any other status is
            // taken to mean the moment is already praised, so cancelZan is tried.
            if (model.getStatusCode() == 1) {
                User currentUser = PritefenApplication.getInstance().getCurrentUser();//当前用户
                ArrayList<PraisePerson> zans = momentDetail.getZanList();
                if (zans != null) {
                    // Removes the current user's old entry before a new one is added, so each user
                    // appears at most once. For example, [A, me] becomes [A] and then [A, me] with
                    // a fresh create time.
                    Iterator<PraisePerson> iterator = zans.iterator();
                    while (iterator.hasNext()) {
                        PraisePerson person = iterator.next();
                        if (person.getDyuu() == currentUser.getDyuu()) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    // A null list is replaced with a new one sized for the single entry added
                    // below.
                    zans = new ArrayList<>(1);
                }

                PraisePerson person = new PraisePerson();
                person.setHeadImage(currentUser.getHeadImage());
                person.setDyuu(currentUser.getDyuu());
                person.setNickname(currentUser.getNickname());
                person.setCreateTime(new Date());
                person.setTopicId(momentDetail.getTopicId());
                zans.add(person);

                // Stores the list back because a new list may have been created above.
                momentDetail.setZanList(zans);
                momentDetail.setZan(true);

                loadData();

            } else {
                // The already-fetched detail is passed on so the cancel path edits the same
                // object.
                tryUnZan(momentId, momentDetail);
            }
        }, e -> {
            // Network errors go to the shared errorConsumer, and no cancel is attempted.
            errorConsumer.accept(e);
            Log.i("test", "e" + e);
        });
    }

    /**
     * 取消点赞
     */
    private void tryUnZan(Long momentId, MomentDetail momentDetail) {
        momentService.cancelZan(momentId).compose(
                applyIOSchedulersAndLifecycle()
        ).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                ArrayList<PraisePerson> zans = momentDetail.getZanList();
                // A null praise list needs no removal, but the praised flag is still cleared
                // below.
                if (zans != null) {
                    User currentUser = PritefenApplication.getInstance().getCurrentUser();
                    Iterator<PraisePerson> iterator = zans.iterator();
                    while (iterator.hasNext()) {
                        PraisePerson data = iterator.next();
                        if (data.getDyuu() == currentUser.getDyuu()) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                // The flag is cleared only after the server confirms the cancel.
                momentDetail.setZan(false);
                loadData();
            } else {
                // When the cancel fails, the failure is only logged and the detail keeps its
                // praised state.
                MLog.e("取消点赞失败 ->" + model.getMsg());
            }
        }, e -> {
            errorConsumer.accept(e);
        });
    }

    /**
     * Runs the base exception handling and then closes the refresh indicator, which would
     * otherwise stay open after a failed request.
     */
    class MyExceptionDealer extends ExceptionDealer {

        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.colseRefreshing();
        }
    }

}
