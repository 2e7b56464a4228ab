/*
 * Shows one moment's detail screen. onCreate reads the moment id and an optional action from the
 * intent, then loadData fetches the detail, renders it and groups its comments into a two-level
 * list. Click handlers and EventBus subscribers read the shared momentDetail to praise or
 * unpraise, post comments, delete the moment, or open user and picture screens. Praise changes
 * patch momentDetail locally and re-render it, while posting a comment refetches the whole detail.
 * The delayed keyboard runnable is kept in fields so onDestroy can cancel it.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.BeanUtils;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.CommentPerson;
import pritefen.zenratix.com.rxdayou.entity.CommentPersonParent;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.ImageUrl;
import pritefen.zenratix.com.rxdayou.entity.MomentDetail;
import pritefen.zenratix.com.rxdayou.entity.PraisePerson;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnCommentSpanClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.MomentDetailView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态详情
 */
public class MomentDetailActivity extends BasePresenterActivity<MomentDetailView> {
    private MomentService momentService;
    private UserService userService;
    /**
     * Null until loadData gets a status-1 response or state is restored; the click handlers
     * dereference it without a null check.
     */
    private MomentDetail momentDetail;
    /**
     * Holds -1 when the intent has no "momentId" extra; any value of zero or below skips the
     * initial load.
     */
    private long momentId;
    private FriendDao friendDao;
    private User currentUser;
    /**
     * Set only for the "review" action, and kept together with runnable so onDestroy can remove
     * the pending call.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    public Class<MomentDetailView> getPresenterClass() {
        // Gives the generic base activity the view type; mView is used as an instance of it
        // throughout.
        return MomentDetailView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendDao = new FriendDao(this);
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        momentService = RetrofitHelper.getInstance().getMomentService(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        momentId = getIntent().getLongExtra("momentId", -1);
        String action = getIntent().getStringExtra("action");
        if ("review".equals(action)) {
            handler = new Handler(Looper.getMainLooper());
            // The keyboard is shown 500 ms later on the main looper rather than at once; if the
            // activity is destroyed first, onDestroy removes this runnable.
            runnable = () -> mView.showKeyboard();
            handler.postDelayed(runnable, 500);
        } else if ("praise".equals(action)) {
            // tryZan is started before loadData, so its response can arrive while momentDetail is
            // still null, a case tryZan handles by loading the detail itself.
            tryZan();
        }
        if (momentId > 0) {
            loadData();
        }
    }

    private void loadData() {
        // The loading indicator is dismissed on every response. Status 1 stores and shows the
        // detail. Any other status shows the message mapped from the code and closes the screen.
        momentService.obtainMomentDetail(momentId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        momentDetail = model.getData();
                        // showData receives the detail even when it is null; only the comment
                        // grouping below needs the null check.
                        mView.showData(momentDetail);
                        if (momentDetail != null) {
                            generateData(momentDetail.getCommentList());
                        }
                    } else {
                        String msg = ResourceUtils.getString(MomentDetailActivity.this, model.getCode());
                        mView.showErrorMsg(msg);
                        finish();
                    }
                }, e -> errorConsumer.accept(e));
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait:
                // A portrait tap reuses the span-click path with the author's dyuu, so the choice
                // between own profile, friend and stranger is made in one place.
                OnCommentSpanClickEvent event = new OnCommentSpanClickEvent(momentDetail.getDyuu());
                onSpanClick(event);
                break;
            // The send button's id comes from the io.rong.imkit library's R class, not this app's.
            case io.rong.imkit.R.id.bt_send:
                comment(v);
                break;
            case R.id.bt_delete: // 删除话题ID
                deleteMemont(momentDetail.getTopicId());
                break;
            case R.id.bt_favorites:
                // Acts as a toggle: unpraise if the current user's dyuu is already in the praise
                // list, otherwise praise; a missing or empty list goes straight to praising.
                ArrayList<PraisePerson> zans = momentDetail.getZanList();
                if (zans == null || zans.size() == 0) {
                    tryZan();
                } else {
                    User currentUser = PritefenApplication.getInstance().getCurrentUser();
                    for (PraisePerson zan : zans) {
                        if (zan.getDyuu() == currentUser.getDyuu()) {
                            tryUnZan();
                            // return rather than break, so the tryZan call after the loop is
                            // skipped once a match is found.
                            return;
                        }
                    }
                    tryZan();
                }
                break;
            default:
                break;
        }
    }


    private void deleteMemont(Long topicId) {
        WarningDialogFragment warningDialogFragment = new WarningDialogFragment();
        warningDialogFragment.setTitle(getString(R.string.delete_moment));
        warningDialogFragment.setContent(getString(R.string.notice_delete_moment));
        warningDialogFragment.setConfirmText(getString(R.string.i_am_sure));
        // The dialog is dismissed for any button, but the delete request is sent only for
        // bt_confirm.
        warningDialogFragment.setOnClickListener((fragment, view) -> {
            fragment.dismiss();
            if (view.getId() == R.id.bt_confirm) {
                momentService.deleteMoment(topicId).compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                // On success the detail is requested again and the screen is
                                // closed at once.
                                loadData();
                                finish();
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }
                        }, e -> errorConsumer.accept(e));
            }
        });
        warningDialogFragment.show(getSupportFragmentManager());
    }

    private void tryUnZan() {
        // On success the current user's entry is removed from the local praise list and the flag
        // is cleared, then the view is re-rendered without a reload; a failure is only logged.
        momentService.cancelZan(momentId)
                .compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                ArrayList<PraisePerson> zans = momentDetail.getZanList();
                if (zans != null) {
                    User currentUser = PritefenApplication.getInstance().getCurrentUser();
                    for (Iterator<PraisePerson> iterator = zans.iterator(); iterator.hasNext(); ) {
                        PraisePerson data = iterator.next();
                        if (data.getDyuu() == currentUser.getDyuu()) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException, and break stops after the first
                            // match.
                            iterator.remove();
                            break;
                        }
                    }
                }
                momentDetail.setZan(false);
                mView.showData(momentDetail);
            } else {
                MLog.e("取消点赞失败 ->" + model.getMsg());
            }
        }, e -> errorConsumer.accept(e));
    }

    /**
     * On success the list is updated locally instead of reloading the detail. Any existing entry
     * for the current user is removed first, so the user appears at most once, at the end. A
     * missing list is created with room for the single new entry. If the detail has not arrived
     * yet, it is reloaded instead.
     */
    private void tryZan() {
        momentService.zan(momentId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        if (momentDetail == null) {
                            loadData();
                            return;
                        }
                        User currentUser = PritefenApplication.getInstance().getCurrentUser();

                        ArrayList<PraisePerson> zans = momentDetail.getZanList();
                        if (zans != null) {
                            for (Iterator<PraisePerson> iterator = zans.iterator(); iterator.hasNext(); ) {
                                PraisePerson person = iterator.next();
                                if (person.getDyuu() == currentUser.getDyuu()) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        } else {
                            zans = new ArrayList<>(1);
                        }
                        PraisePerson person = new PraisePerson();
                        person.setHeadImage(currentUser.getHeadImage());
                        person.setDyuu(currentUser.getDyuu());
                        person.setNickname(currentUser.getNickname());
                        // The creation time is the device's current time, not a value returned by
                        // the server.
                        person.setCreateTime(new Date());
                        person.setTopicId(momentDetail.getTopicId());
                        zans.add(person);
                        // Needed when the list was newly created above; otherwise it stores the
                        // same list again.
                        momentDetail.setZanList(zans);
                        momentDetail.setZan(true);
                        mView.showData(momentDetail);
                    } else {
                        MLog.e("点赞失败 ->" + model.getMsg());
                        // Any non-1 status is reported to the user as having already praised.
                        mView.showErrorMsg(getString(R.string.you_praise_already));
                    }
                }, e -> errorConsumer.accept(e));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The detail and id go under these keys; onRestoreInstanceState reads them back after
        // onCreate has already run, so the id from the intent drives the first load.
        outState.putParcelable("comment_detail", momentDetail);
        outState.putLong("comment_id", momentId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        momentDetail = savedInstanceState.getParcelable("comment_detail");
        momentId = savedInstanceState.getLong("comment_id");
    }

    private void comment(View v) {
        String content = mView.getCommentContent();
        // Trimming makes whitespace-only input count as empty and get rejected.
        if (TextUtils.isEmpty(content.trim())) {
            mView.showErrorMsg(getString(R.string.write_something_please));
        } else {
            // The send button's tag picks the target. With no tag the comment goes to the topic. A
            // CommentPersonParent tag sends a reply under that top-level comment, passing its id
            // as both ids. A CommentPerson tag sends a reply to that sub-comment, passing its
            // partId.
            Object tag = v.getTag();
            if (tag == null) { // 此题话题评论
                comment(v, content, String.valueOf(momentDetail.getTopicId()), null);
            } else if (tag instanceof CommentPersonParent) { // 第一层回复二级
                CommentPersonParent parentItem = (CommentPersonParent) tag;
                comment(v, content, String.valueOf(parentItem.getCommentId()), String.valueOf(parentItem.getCommentId()));
            } else if (tag instanceof CommentPerson) {
                CommentPerson commentItem = (CommentPerson) tag;
                // Example: replying to sub-comment 7 in thread 3 sends parentId "7" and partId
                // "3", so the reply stays in thread 3. A tag of any other type sends nothing.
                comment(v, content, String.valueOf(commentItem.getCommentId()), String.valueOf(commentItem.getPartId()));
            }
        }
    }

    public void comment(View v, String content, String parentId, String partId) {
        // On success the input is cleared, the keyboard hidden and the detail reloaded, and that
        // reload dismisses the loading indicator. On failure the indicator is dismissed here and
        // the mapped message shown.
        mView.showLoading();
        momentService.comment(content, parentId, partId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        mView.clearContent();
                        hideKeyboard();
                        loadData();
                    } else {
                        mView.dismissLoading();
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> errorConsumer.accept(e));
    }

    /**
     * Groups the flat list in two passes: a comment whose commentId equals its partId becomes a
     * top-level parent, then each other comment is attached to the first parent with the same
     * partId.
     */
    private void generateData(ArrayList<CommentPerson> commentList) {
        // A null list passes null to the view, while an empty list passes an empty entity list.
        if (commentList == null) {
            mView.showComment(null);
        } else {
            List<MultiItemEntity> entities = new ArrayList<>();
            for (CommentPerson commentPerson : commentList) {
                if (commentPerson.getCommentId().equals(commentPerson.getPartId())) {
                    CommentPersonParent parent = new CommentPersonParent();
                    // The fields are copied into a CommentPersonParent so the item carries the
                    // parent entity type that can hold sub-items.
                    BeanUtils.copyFieldsRef(parent, commentPerson);
                    entities.add(parent);
                }
            }
            // Example: comments (id 1, part 1), (2, 1), (3, 3), (4, 1) give parents 1 and 3, with
            // 2 and 4 under parent 1. A reply whose partId matches no parent is left out.
            for (CommentPerson commentPerson : commentList) {
                if (!commentPerson.getCommentId().equals(commentPerson.getPartId())) {
                    for (MultiItemEntity entity : entities) {
                        // The cast holds because the first pass adds only CommentPersonParent
                        // items to entities.
                        CommentPersonParent parent = (CommentPersonParent) entity;
                        if (commentPerson.getPartId().equals(parent.getPartId())) {
                            parent.addSubItem(commentPerson);
                            break;
                        }
                    }
                }
            }
            mView.showComment(entities);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpanClick(OnCommentSpanClickEvent event) {
        Long userId = event.getCommentId();
        // The current user's own id opens their profile. Any other id, including null, goes
        // through the local friend lookup.
        if (userId != null && userId.equals(currentUser.getDyuu())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, bundle);
        } else {
            friendDao.queryFriendById(currentUser.getDyuu(), userId)
                    .doOnNext(friendDB -> {
                        // A record with an empty id means the user is not a friend. Their info is
                        // fetched from the network, and the filter below ends the chain here.
                        if (TextUtils.isEmpty(friendDB.getId())) {
                            loadFriendInfoFromNetwork(userId);
                        }
                    }).filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                    .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(friend -> {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("friend", friend);
                        toActivity(ChatFriendInfoActivity.class, bundle);
                    }, e -> {
                        // Lookup errors are only printed and nothing is shown to the user.
                        e.printStackTrace();
                    });
        }
    }

    private void loadFriendInfoFromNetwork(Long userId) {
        // Non-friends open the stranger info screen with the user returned by the server; a non-1
        // status shows the mapped message.
        userService.getUserInfo(userId)
                .compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                User user = model.getData();
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                toActivity(StrangerInfoActivity.class, bundle);
            } else {
                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, e -> errorConsumer.accept(e));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent event) {
        // Compares identity with this screen's view, so events from other screens using the same
        // event class are ignored.
        if (event.getMvpView() == mView) {
            long dyuu;
            if (event.getData() instanceof PraisePerson) {
                PraisePerson data = (PraisePerson) event.getData();
                dyuu = data.getDyuu();
            } else {
                // Anything that is not a PraisePerson is cast to CommentPersonParent.
                CommentPersonParent data = (CommentPersonParent) event.getData();
                dyuu = data.getDyuu();
            }
            OnCommentSpanClickEvent event1 = new OnCommentSpanClickEvent(dyuu);
            onSpanClick(event1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<ArrayList<ImageUrl>> event) {
        if (event.getMvpView() == mView) {
            ArrayList<ImageUrl> imageUrls = event.getData();
            // Order is kept while mapping to URL strings, so the selected index still points to
            // the tapped image.
            ArrayList<String> data = new ArrayList<>(imageUrls.size());
            for (int i = 0; i < imageUrls.size(); i++) {
                data.add(imageUrls.get(i).getImageUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("images", data);
            bundle.putInt("index", event.getSelectedIndex());
            toActivity(PictureLookupActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null && runnable != null) {
            // Removes the pending keyboard call so it cannot reach the view after the activity is
            // destroyed.
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
