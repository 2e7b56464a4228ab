/*
 * Shows and edits the details of one friend from a private chat. It loads the friend from saved
 * state or intent extras and fills in a missing group name from the local friend and group tables.
 * It also reads the Rong notification status for the conversation. Buttons open other screens or
 * call the friend service, and results from those screens arrive as EventBus events handled on the
 * main thread. Each handler calls the server first and, on status code 1, updates the local DAOs,
 * changes the shared friend field and posts a further event. The friend field is saved in
 * onSaveInstanceState so it survives a restart.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.CheckChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.DeleteFriendEvent;
import pritefen.zenratix.com.rxdayou.entity.event.EditSingleInfoEvent;
import pritefen.zenratix.com.rxdayou.entity.event.FriendInfoUpdateEvent;
import pritefen.zenratix.com.rxdayou.entity.event.GroupChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.GroupSelectedEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.RongService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.MoreChatInfoView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顾名思义，单人聊天界面的更多信息界面
 */

public class MoreChatInfoActivity extends BasePresenterActivity<MoreChatInfoView> {

    /**
     * The friend this screen shows. It is set in onCreate, and the remark and group handlers
     * change it in place, so those changes also reach the saved state.
     */
    private Friend friend;

    private GroupDao groupDao;
    private FriendDao friendDao;
    private FriendService friendService;
    private RongService rongService;

    @Override
    public Class<MoreChatInfoView> getPresenterClass() {
        return MoreChatInfoView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs and services are created before the friend is read, because the group-name
        // lookup below already uses them.
        groupDao = new GroupDao(this);
        friendDao = new FriendDao(this);
        friendService = RetrofitHelper.getInstance().getFriendService(this);
        rongService = RetrofitHelper.getInstance().getRongService(this);
        Intent intent = getIntent();
        Bundle bundle = savedInstanceState;
        // The saved state comes first after a restart. The intent extras are the fallback, and both
        // hold the friend under the key "friend".
        if (bundle == null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            friend = bundle.getParcelable("friend");
            if (friend == null) {
                // With no friend in the bundle, onCreate stops here: no info is set and the
                // notification status is never read.
                return;
            }
            // When the group name is missing, the friend is reloaded from the local table by the
            // current user's id and the friend's id. If the stored row also lacks a name, the name
            // is looked up by friend type and group id, set on the object and saved back to the
            // friend table.
            if (TextUtils.isEmpty(friend.getGroupName())) {
                User currentUser = PritefenApplication.getInstance().getCurrentUser();
                friendDao.queryFriendById(currentUser.getDyuu(), friend.getFriendDyuu())
                        .map(friendDB -> FriendDB.convert(friendDB,
                                friendDB.getFriendType()))
                        .doOnNext(friend1 -> {
                            if (TextUtils.isEmpty(friend1.getGroupName())) {
                                groupDao.queryNameForId(currentUser.getDyuu(), friend1.getFriendType(), friend1.getGroupId())
                                        .subscribe(s -> {
                                            friend1.setGroupName(s);
                                            friendDao.saveFriend(FriendDB.convert(friend1,
                                                    friend1.getFriendType()))
                                                    .subscribe();
                                        });
                            }
                        })
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(friend1 -> mView.setInfo(friend1),
                                throwable -> errorConsumer.accept(throwable));
            } else {
                // The friend already has a group name, so it is shown as passed in without
                // touching the database.
                mView.setInfo(friend);
            }
        }
        getAndSetRong();
    }

    /**
     * Reads the notification status of the private conversation whose target id is the friend's id
     * as a string. The view flag is inverted: NOTIFY gives false and any other status gives true,
     * matching onCheckChange, where a checked box means DO_NOT_DISTURB.
     */
    private void getAndSetRong() {
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, String.valueOf(friend.getFriendDyuu()), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    mView.setNotify(false);
                } else {
                    mView.setNotify(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure the view keeps its current notification state and only a debug line
                // is logged.
                Log.d("TAG", "f");
            }
        });
    }

    @Override
    protected void onClick(View view) {
        // Ids without a case here are ignored.
        switch (view.getId()) {
            case R.id.bt_confirm:
                deleteFriend();
                break;
            case R.id.bt_detail_info:
                toDetailInfoActivity();
                break;
            case R.id.bt_remarks:
                tyrChangeRemarks();
                break;
            case R.id.bt_fenzu:
                toChooseFenzu();
                break;
            case R.id.bt_convert_to_mi_you:
                tryConvertToMiyou();
                break;
        }
    }

    /**
     * A request is sent only when the friend's type is not "mi"; for a "mi" friend, or a null
     * friend, nothing happens and no message is shown. Status 1 means the conversion request went
     * out; any other status is shown as the string resource matched to the response code.
     */
    private void tryConvertToMiyou() {
        if (friend != null) {
            if (!"mi".equals(friend.getFriendType())) {
                friendService.convertToMiyou(friend.getFriendDyuu(), 0L)
                        .compose(this.applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg(getString(R.string.notice_convert_message_send));
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(),
                                        model.getCode());
                                mView.showErrorMsg(msg);
                            }
                        }, throwable -> errorConsumer.accept(throwable));
            }
        }
    }

    /**
     * Opens the single-field editor with the current remarks, a limit of 20 and the TYPE_REMARKS
     * content type. The edited text comes back as an EditSingleInfoEvent handled by onEditFinish.
     */
    private void tyrChangeRemarks() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.write_remarks_you_wanto));
        bundle.putString("content", mView.getRemarks());
        bundle.putInt("limit", 20);
        bundle.putInt("content_type", Constants.TYPE_REMARKS);
        toActivity(EditSingleInfoActivity.class, bundle);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFinish(EditSingleInfoEvent editSingleInfoEvent) {
        // Editor results of other content types belong to other screens and are ignored.
        if (editSingleInfoEvent.getContentType() == Constants.TYPE_REMARKS) {
            String s = editSingleInfoEvent.getContent();
            friendService.updateRemark(friend.getFriendDyuu(), s)
                    .doOnNext(model -> {
                        if (model.getStatusCode() == 1) {
                            friend.setRemark(s);
                            FriendDB friendDB = new FriendDB();
                            // The type passed to convert comes from a fresh FriendDB, so the next
                            // line sets the friend's own type on the result explicitly.
                            friendDB = FriendDB.convert(friend, friendDB.getFriendType());
                            friendDB.setFriendType(friend.getFriendType());
                            friendDao.saveFriend(friendDB).subscribe();
                            EventBus.getDefault().post(new FriendInfoUpdateEvent(friend));
                        }
                    })
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(model -> {
                        if (model.getStatusCode() == 1) {
                            friend.setRemark(s);
                            mView.setInfo(friend);
                        } else {
                            String msg = ResourceUtils.getString(getApplicationContext(),
                                    model.getCode());
                            mView.showErrorMsg(msg);
                        }
                    }, throwable -> errorConsumer.accept(throwable));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckChange(CheckChangeEvent checkChangeEvent) {
        // The event carries the view that raised it, so only checkbox changes from this screen's
        // view change the notification status.
        if (checkChangeEvent.getMvpView() == mView) {
            Conversation.ConversationNotificationStatus status;
            if(checkChangeEvent.isChecked()){
                status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            }else{
                status = Conversation.ConversationNotificationStatus.NOTIFY;
            }
            RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, String.valueOf(friend.getFriendDyuu()), status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // The failed change is undone by flipping the view back, posted to the main
                    // looper so the view is touched on the UI thread whatever thread the callback
                    // runs on.
                    new Handler(Looper.getMainLooper()).post(() -> mView.setNotify(!checkChangeEvent.isChecked()));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupSelected(GroupSelectedEvent groupSelectedEvent) {
        Group group = groupSelectedEvent.getGroup();
        // The server gets the friend's id, the friend's type and the new group id. Only on status
        // 1 does doOnNext save the group, update the friend's group row, change the friend in
        // place and post GroupChangeEvent.
        friendService.changeUserGroup(friend.getFriendDyuu(), friend.getFriendType(),
                group.getGroupId())
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        groupDao.saveGroup(group).subscribe();
                        friendDao.updateGroupInfo(friend, group);
                        friend.setGroupId(group.getGroupId());
                        friend.setGroupName(group.getGroupName());
                        EventBus.getDefault().post(new GroupChangeEvent(friend));
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        MLog.d("修改好友分组成功！");
                        String groupName = group.getGroupName();
                        // With the lunar setting off, group id 0 is shown as "Friends" for a "mi"
                        // group and as "Strangers" for any other type; for example, id 0 with type
                        // "da" shows "Strangers". Other ids, or the lunar setting on, keep the
                        // group's own name.
                        if (!PritefenApplication.getInstance().isLunarSetting()) {
                            if (group.getGroupId() == 0) {
                                if("mi".equals(group.getGroupType())){
                                    groupName = "Friends";
                                }else{
                                    groupName = "Strangers";
                                }
                            }
                        }
                        mView.setGroupName(groupName);
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(),
                                model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, throwable -> errorConsumer.accept(throwable));

    }

    private void toChooseFenzu() {
        Bundle bundle = new Bundle();
        // A "mi" friend maps to FRIEND_TYPE_MI_YOU and any other type to FRIEND_TYPE_DA_YOU. The
        // chosen group returns as a GroupSelectedEvent handled by onGroupSelected.
        bundle.putInt("friend_type", "mi".equals(friend.getFriendType()) ? Constants.FRIEND_TYPE_MI_YOU : Constants.FRIEND_TYPE_DA_YOU);
        toActivity(ChooseFenzuActivity.class, bundle);
    }

    private void toDetailInfoActivity() {
        Bundle bundle = new Bundle();
        // The user info comes from converting the friend to a FriendDB with its own type and is
        // passed under the key "user".
        bundle.putParcelable("user", FriendDB.convert(friend, friend.getFriendType()).getUserInfo());
        toActivity(DetailInfoActivity.class, bundle);
    }

    private void deleteFriend() {
        // The confirm dialog is closed and loading shown before the request. On a non-1 status,
        // loading is hidden here with the error message. On status 1, loading stays up until the
        // local delete finishes.
        mView.dismissConfirmDialog();
        mView.showLoading();
        friendService.deleteFriend(friend.getFriendDyuu())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        onDeleteFriendSuccess();
                    } else {
                        String message = ResourceUtils.getString(getApplicationContext(), model
                                .getCode());
                        mView.showErrorMsg(message);
                        mView.dismissLoading();
                    }
                }, throwable -> errorConsumer.accept(throwable));
    }

    private void onDeleteFriendSuccess() {
        // The local row is keyed by the owner's id from the friend object plus the friend's id.
        // Only after it is removed are loading hidden, DeleteFriendEvent posted and
        // ChatManagerActivity opened.
        friendDao.deleteFriend(friend.getDyuu(), friend.getFriendDyuu())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(aBoolean -> {
                    mView.dismissLoading();
                    mView.showErrorMsg(getString(R.string.delete_friend_success));
                    EventBus.getDefault().post(new DeleteFriendEvent(friend));
                    toActivity(ChatManagerActivity.class);
                }, throwable -> {
                    // A failed local delete still hides loading and shows the exception message.
                    // The server-side delete has already succeeded at this point.
                    throwable.printStackTrace();
                    mView.dismissLoading();
                    mView.showErrorMsg(throwable.getMessage());
                });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "friend", the key onCreate reads first. A restored screen therefore gets
        // the friend with any remark or group changes already applied.
        outState.putParcelable("friend", friend);
    }
}
