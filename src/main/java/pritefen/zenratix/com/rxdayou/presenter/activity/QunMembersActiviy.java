/*
 * Shows a chat group's members under a master heading and a member heading, loading the list from
 * the network and caching it locally. onCreate reads the group id and a member list from the
 * intent extras or saved state, then loadDataFromNetwork fetches members, saves them through
 * GroupMemberDao, posts QunzuUpdateEvent and passes them to generateData, which builds the view's
 * list. EventBus handlers act only on events whose view is this screen's mView: a refresh reloads
 * the list, and item clicks open a profile or remove a member. Profiles open
 * ChatFriendInfoActivity for the current user or a stored friend, and otherwise fetch the user and
 * open StrangerInfoActivity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.QunMemberTitle;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.QunzuUpdateEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.QunMembersView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QunMembersActiviy extends BasePresenterActivity<QunMembersView> {
    /**
     * Group id from the "qun_id" extra; stays 0 when neither extras nor saved state exist, and is
     * passed to every query and removal call.
     */
    private long qunzuId;
    private GroupMemberDao qunMemberDao;
    private FriendDao friendDao;
    private UserService userService;
    private QunzuService qunzuService;
    private User currentUser;
    /**
     * Starts as the "qun_members" extra and is replaced by each successful network load; it is
     * only handed on to the search screen, never displayed directly.
     */
    private ArrayList<GroupMember> groupMembers;

    @Override
    public Class<QunMembersView> getPresenterClass() {
        return  QunMembersView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qunMemberDao = new GroupMemberDao(this);
        friendDao = new FriendDao(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        Bundle extras = getIntent().getExtras();
        // With no intent extras, the saved instance state is read instead, using the same keys.
        if (extras == null)
            extras = savedInstanceState;
        if (extras != null) {
            qunzuId = extras.getLong("qun_id");
            groupMembers = extras.getParcelableArrayList("qun_members");
        }
        // Runs on every creation, even when members arrived in the extras, so the shown list
        // always comes from the server.
        loadDataFromNetwork();
    }

    /**
     * Builds a two-level list with the master title at index 0 and the member title at index 1,
     * each member becoming a sub item of one title; null or empty input still shows both titles
     * with no children.
     */
    private void generateData(List<GroupMember> groupMembers) {
        List<MultiItemEntity> data = new ArrayList<>();
        QunMemberTitle qunMaterTitle = new QunMemberTitle(getString(R.string.qun_master));
        QunMemberTitle qunMemberTitle = new QunMemberTitle(getString(R.string.qun_member));
        data.add(qunMaterTitle);
        data.add(qunMemberTitle);
        if (groupMembers == null || groupMembers.size() == 0) {
            mView.setData(data);
            return;
        }
        for (GroupMember groupMember: groupMembers) {
            // Only role "master" goes under the first title; any other role, and a null entry, go
            // under the member title, so roles [master, member, admin] give one master and two
            // members.
            if (groupMember != null && "master".equals(groupMember.getRole()))
                qunMaterTitle.addSubItem(groupMember);
            else
                qunMemberTitle.addSubItem(groupMember);
        }
        mView.setData(data);
    }

    /**
     * Reads cached members; an empty cache triggers a network load instead, and the filter keeps
     * that empty list from reaching generateData and clearing the view.
     */
    private void loadData() {
        qunMemberDao.queryMembers(qunzuId)
                .doOnNext(members -> {if (members.size() == 0) loadDataFromNetwork();})
                .filter(members -> members.size() > 0)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(members -> generateData(members), e -> e.printStackTrace());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent refreshEvent) {
        // Events are posted to every subscribed screen, so the event's view is compared with this
        // screen's mView before acting.
        if (refreshEvent.getMvpView() == mView) {
            loadDataFromNetwork();
        }
    }

    /**
     * Compares the current user's id with the entry at index 1 of the view's data, cast to
     * GroupMember.
     */
    private boolean judgeIsQunMaster() {
        GroupMember member = (GroupMember) mView.getData().get(1);
        if (currentUser.getDyuu() == member.getMemberId())
            return true;
        return  false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<GroupMember> event) {
        if (event.getMvpView() == mView) {
            // A tap on layout_parent opens the profile; bt_delete goes to removal, and any other
            // child view opens the profile through the else branch below.
            if (event.getView().getId() == R.id.layout_parent) {
                toUserInfoActivity(event.getData());
            } else {
                GroupMember groupMember = event.getData();
                if (event.getView().getId() == R.id.bt_delete) {
                    //除群主，其他群员不能踢人
                    if (!judgeIsQunMaster()) {
                        mView.showErrorMsg(getString(R.string.only_qun_master_can_remove_qun_member));
                        return;
                    }
                    //群主不能踢自己
                    if (currentUser.getDyuu() == event.getData().getMemberId())
                        mView.showErrorMsg(getString(R.string.can_not_remove_master_self));
                    else
                        qunzuService.removeMember(qunzuId, groupMember.getMemberId())
                                .compose(applyIOSchedulersAndLifecycle())
                                .subscribe(model -> {
                                    // Status 1 reloads the list from the network and posts
                                    // QunzuUpdateEvent for other screens; any other status turns
                                    // model.getCode() into a message through ResourceUtils.
                                    if (model.getStatusCode() == 1) {
                                        loadDataFromNetwork();
                                        mView.showErrorMsg(getString(R.string.remove_qun_member_success));
                                        EventBus.getDefault().post(new QunzuUpdateEvent());
                                    } else {
                                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                        mView.showErrorMsg(msg);
                                    }

                                }, e -> errorConsumer.accept(e));

                }
                else {
                    // Same lookup as toUserInfoActivity, except a non-friend goes straight to
                    // loadStrangerInfo without runOnUiThread.
                    if (groupMember.getMemberId() == currentUser.getDyuu()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", currentUser);
                        toActivity(ChatFriendInfoActivity.class, bundle);
                    } else
                        friendDao.queryFriendById(currentUser.getDyuu(), groupMember.getMemberId()).doOnNext(friendDB -> {
                            // An empty id on the FriendDao record means the member is not a
                            // friend; that case fetches stranger info, and the filter stops the
                            // record from being converted and opened as a friend.
                            if (TextUtils.isEmpty(friendDB.getId()))
                                loadStrangerInfo(groupMember.getMemberId());
                        })
                                .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                                .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                                .compose(applyIOSchedulersAndLifecycle())
                                .subscribe(friend -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("friend", friend);
                                    toActivity(ChatFriendInfoActivity.class, bundle);
                                }, e -> e.printStackTrace());
                }
            }

        }
    }

    private void toUserInfoActivity(GroupMember data) {
        Long memberId = data.getMemberId();
        // equals compares the boxed id by value with the current user's id.
        if (memberId.equals(currentUser.getDyuu())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, bundle);
        } else {
            friendDao.queryFriendById(currentUser.getDyuu(), memberId)
                    .doOnNext(friendDB -> {
                        if (TextUtils.isEmpty(friendDB.getId()))
                            runOnUiThread(() -> loadFriendFromNetwork(memberId));
                    })
                    .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                    .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(friend -> {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("friend", friend);
                        toActivity(ChatFriendInfoActivity.class, bundle);
                    }, e -> e.printStackTrace());

        }
    }

    /**
     * Shows loading and fetches the user; on status 1 the data is cast to Parcelable and opened in
     * StrangerInfoActivity, otherwise the error code is shown as text.
     */
    private void loadFriendFromNetwork(Long memberId) {
        mView.showLoading();
        userService.getUserInfo(memberId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", (Parcelable) model.getData());
                        toActivity(StrangerInfoActivity.class, bundle);
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> errorConsumer.accept(e));
    }

    @Override
    protected void onClick(View v) {
        // Only search_view is handled; the search screen gets the last loaded member list, which
        // is null if no extras or load supplied one.
        if (v.getId() == R.id.search_view) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("qun_members", groupMembers);
            toActivity(QunMemberSearchActivity.class, bundle);
        }
    }

    /**
     * Like loadFriendFromNetwork, but casts the data to User, on a non-1 status only hides the
     * loading indicator, and sends errors to throwableConsumer.
     */
    private void loadStrangerInfo(long strangerId) {
        mView.showLoading();
        userService.getUserInfo(strangerId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        User stranger = (User) model.getData();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", stranger);
                        toActivity(StrangerInfoActivity.class, bundle);
                    }
                },e -> throwableConsumer.accept(e));
    }

    /**
     * Runs the base ExceptionDealer handling, then stops the refresh indicator so a failed load
     * does not leave it spinning.
     */
    class MyExcpetionDealer extends ExceptionDealer {
        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.setRefreshing(false);
        }
    }

    private void loadDataFromNetwork() {
        mView.showLoading();
        qunzuService.queryGroupMembers(qunzuId)
                .doOnNext(model -> {
                    // cache the fetched members locally
                    if (model.getStatusCode() == 1) {
                        ArrayList<GroupMember> getGroupMembers = model.getData();
                        // The save is subscribed inside doOnNext, so caching and the update event
                        // happen before the list reaches the view.
                        qunMemberDao.saveMembers(qunzuId, getGroupMembers).subscribe();
                        EventBus.getDefault().post(new QunzuUpdateEvent());
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // Both indicators are cleared before the status check, so they stop on success
                    // and on server errors alike.
                    mView.setRefreshing(false);
                    if (model.getStatusCode() == 1) {
                        ArrayList<GroupMember> getGroupMembers = model.getData();
                        groupMembers = getGroupMembers;
                        generateData(getGroupMembers);
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> new MyExcpetionDealer().accept(e));
    }
}
