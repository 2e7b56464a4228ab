/*
 * Runs a chat screen around a conversation fragment. It reads the target id from the launch Uri,
 * treats a last path segment of "group" as a group chat, and fills the title from local tables or
 * the server. For a private chat the lookup falls from the friend table to the user table to the
 * server, and any non-friend it finds is stored in stanger for the not-friend notice buttons.
 * Input-bar buttons are bound once, on the first onResume. Red packets go out through
 * JrmfRpClient, come back through onActivityResult and are sent as RongIM messages, while the
 * EventBus subscriber methods react to friend changes, portrait taps and sticky red-packet
 * messages.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jrmf360.rplib.JrmfRpClient;
import com.jrmf360.rplib.bean.EnvelopeBean;
import com.jrmf360.rplib.http.model.BaseModel;
import com.jrmf360.tools.http.OkHttpModelCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.EncUtil;
import pritefen.zenratix.com.rxdayou.common.Optional;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.DeleteFriendEvent;
import pritefen.zenratix.com.rxdayou.entity.event.FriendAgreeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.FriendInfoUpdateEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnPortraitClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.SendImageEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ConversationFragment;
import pritefen.zenratix.com.rxdayou.rongcloud.RedPackageMessage;
import pritefen.zenratix.com.rxdayou.rongcloud.VoteMessage;
import pritefen.zenratix.com.rxdayou.view.ConversationView;
import pritefen.zenratix.com.rxdayou.widget.MLog;
import pritefen.zenratix.com.rxdayou.widget.MyToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument is the presenter view class returned by getPresenterClass, and mView is used
 * as that view for the conversation type and error messages.
 */
public class ConversationActivity extends TakePhotoActivity<ConversationView> {

    /**
     * Request code for the single red-packet screen, matched in onActivityResult to send a private
     * red-packet message.
     */
    private static final int SEND_SINGLE_RED_PACKAGE = 1029;
    /**
     * Request code for the group red-packet screen, matched in onActivityResult to send a
     * red-packet message of type 1.
     */
    private static final int SEND_GROUP_RED_PACKAGE = 1030;
    /**
     * Taken from the "targetId" query parameter of the launch Uri. Event handlers compare it as a
     * string against a friend's dyuu.
     */
    private String mTargetId;
    /**
     * Set in onCreate only when the intent carries a Uri, and restored from saved state. Every
     * red-packet call reads its dyuu, nickname and head image.
     */
    private User mUser;
    private ConversationFragment conversationFragment;
    /**
     * Derived lazily as the MD5 of the user's dyuu plus a fixed suffix, then reused and saved
     * across instance state.
     */
    private String mJrmfToken;
    private TextView tvTitile;
    private UserDao userDao;
    private UserService userService;
    /**
     * The non-friend user found by the database or network lookup. It is read by the add-friend
     * and blacklist buttons and by onClick.
     */
    private User stanger;
    private FriendDao friendDao;
    private EditText rcText;
    /**
     * True once the Uri path ends in "group". It chooses the group red-packet flow and the GROUP
     * message type when sending.
     */
    private boolean isGroup = false;
    private QunzuDao qunzuDao;
    /**
     * Assigned only after the group query returns a row with a positive group id. Until then
     * onClick does not open the group info page.
     */
    protected Qunzu qunzu;

    /**
     * Keeps onResume from subscribing the input-bar buttons again, which would fire each tap
     * handler more than once.
     */
    private boolean isFirstResume = true;


    public Qunzu getQunzu() {
        return qunzu;
    }


    public String getTargetId() {return mTargetId;}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only as the owner key for the group query; mUser is later set to the same user for
        // the private path.
        User currentUser = PritefenApplication.getInstance().getCurrentUser();
        // Can be null when the layout has no such fragment, which is why the lookups check it
        // before showing the notice.
        conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        userService = RetrofitHelper.getInstance().getUserService(this);
        userDao = new UserDao(getApplicationContext());
        friendDao = new FriendDao(getApplicationContext());
        qunzuDao = new QunzuDao(getApplicationContext());
        rcText = (EditText) findViewById(R.id.rc_edit_text);
        tvTitile = (TextView) findViewById(R.id.tv_custom_title);
        Intent intent = getIntent();
        // Without a data Uri nothing is looked up and mTargetId stays null unless
        // onRestoreInstanceState fills it.
        if (intent.getData() != null) {
            mTargetId = intent.getData().getQueryParameter("targetId");
            mUser = PritefenApplication.getInstance().getCurrentUser();
            List<String> pathSegments = intent.getData().getPathSegments();
            // A path such as "/conversation/group" has at least two segments and ends in "group",
            // so it takes the group branch. Any other path with a numeric id is a private chat.
            if (pathSegments != null && pathSegments.size() > 1 && "group".equals(pathSegments.get(pathSegments.size() - 1))) {
                qunzuDao.queryQunzus(currentUser.getDyuu(), Long.parseLong(mTargetId)).compose(applyIOSchedulersAndLifecycle()).subscribe(
                        qunzu -> {
                            // A positive group id marks a real row. Only then do the title, the
                            // qunzu field and the view's conversation type change.
                            if (qunzu.getGroupId() > 0) {
                                this.qunzu = qunzu;
                                tvTitile.setText(qunzu.getName());
                                mView.setConversationType(Conversation.ConversationType.GROUP);
                            }
                        }, e -> e.printStackTrace()
                );
                // Set right away, not in the query callback, so the red-packet button chooses the
                // group flow even before the query answers.
                isGroup = true;
                loadGroupMembers();
            } else if (RegUtil.isNumber(mTargetId)) {
                friendDao.queryFriendById(mUser.getDyuu(), Long.parseLong(mTargetId)).doOnNext(friendDB -> {
                    // An empty id means no friend row exists, so the database and network fallback
                    // starts here. The empty row still flows on to map.
                    if (TextUtils.isEmpty(friendDB.getId())) {
                        queryFriendInfoFromDatabase(mTargetId);
                    }
                }).map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType())).compose(applyIOSchedulersAndLifecycle()).subscribe(
                        friend -> {
                            // Only a converted friend with a non-zero dyuu sets the title, so the
                            // title is left for the fallback lookup to fill.
                            if (friend.getDyuu() != 0) {
                                String name;
                                // A remark set by the user takes priority over the friend's own
                                // nickname.
                                if (TextUtils.isEmpty(friend.getRemark())) {
                                    name = friend.getNickname();
                                } else {
                                    name = friend.getRemark();
                                }
                                // The setting picks the word order. With name "Ann" the title is
                                // chat_part1 + "Ann" + chat_part2, or else chat_part2 + " " +
                                // chat_part1 + " Ann".
                                if (PritefenApplication.getInstance().isLunarSetting()) {
                                    tvTitile.setText(getString(R.string.chat_part1) + name + getString(R.string.chat_part2));
                                } else {
                                    tvTitile.setText(getString(R.string.chat_part2) + " " + getString(R.string.chat_part1) + " " + name);
                                }
                            }
                        }, e -> e.printStackTrace()
                );
            }
        }

    }


    /**
     * Fetches the group's members from the server and caches them through GroupMemberDao. A status
     * code of 1 counts as success; an empty or null list is not saved.
     */
    private void loadGroupMembers() {
        if (!TextUtils.isEmpty(mTargetId)) {
            QunzuService qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
            qunzuService.queryGroupMembers(Long.parseLong(mTargetId)).compose(applyIOSchedulersAndLifecycle()).subscribe(
                    model -> {
                        if (model.getStatusCode() == 1) {
                            ArrayList<GroupMember> data = model.getData();
                            if (data != null && data.size() != 0) {
                                GroupMemberDao dao = new GroupMemberDao(getApplicationContext());
                                // The group id is read from the first member, since every member
                                // in the list belongs to the queried group. The save is subscribed
                                // with no callbacks, so its outcome is not observed here.
                                dao.saveMembers(data.get(0).getGroupId(), data).subscribe();
                            }
                        }

                    }, e -> e.printStackTrace()
            );
        }
    }


    /**
     *  直接从本地数据库获取好友信息
     */
    private void queryFriendInfoFromDatabase(String targetIdStr) {
        // Second tier of the private-chat lookup, reached when the friend table has no row for the
        // target.
        if (RegUtil.isNumber(targetIdStr)) {
            long targetId = Long.parseLong(targetIdStr);
            userDao.queryUserById(targetId)
                    .doOnNext(userOptional -> {
                        // An empty Optional starts the network tier. The filter below then drops
                        // it, so the subscriber only sees a real user.
                        if (userOptional.get() == null) {
                            queryFriendInfoFromNetwork(targetIdStr);
                        }
                    })
                    .filter(userOptional -> userOptional.get() != null)
                    .map((userOptional) -> userOptional.get())
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(user -> {
                        stanger = user;
                        String name = user.getNickname();
                        // Unlike the friend title, this always uses the chat_part1 + name +
                        // chat_part2 order.
                        tvTitile.setText(getString(R.string.chat_part1) + name + getString(R.string.chat_part2));
                        // The notice and its buttons live in the fragment's layout, so they are
                        // only wired when the fragment exists.
                        if (conversationFragment != null) {
                            showNotFriendNotice();
                        }
                    }, e -> e.printStackTrace());
        }
    }

    /**
     *  直接从网路获取好友信息
     */
    private void queryFriendInfoFromNetwork(String targetIdStr) {

        // Third tier: the server. A status code of 1 is saved with smartSave so the database tier
        // can find the user next time. The user then gets the same title and notice as in the
        // database tier.
        if (RegUtil.isNumber(targetIdStr)) {
            long targetId = Long.parseLong(targetIdStr);
            userService.getUserInfo(targetId)
                    .doOnNext(userHttpModel -> {
                        if (userHttpModel.getStatusCode() == 1) {
                            User user = userHttpModel.getData();
                            userDao.smartSave(user);
                        }
                    })
                    .filter(userHttpModel -> userHttpModel.getStatusCode() == 1)
                    .map((userHttpModel) -> userHttpModel.getData())
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(user -> {
                        stanger = user;
                        String name = user.getNickname();
                        tvTitile.setText(getString(R.string.chat_part1) + name + getString(R.string.chat_part2));
                        if (conversationFragment != null) {
                            showNotFriendNotice();
                        }
                    }, e -> errorConsumer.accept(e));
        }
    }


    /**
     *  非好友聊天情况下，显示通知
     */
    public void showNotFriendNotice() {
        // Shows the notice, binds the add-friend and blacklist buttons, then asks RongIM for the
        // blacklist to set the starting label. Each call adds a fresh pair of click subscriptions.
        conversationFragment.showNotFriendNotice();
        View btAddToFriend = findViewById(R.id.bt_add_to_friend);
        ViewGroup btAddToBlackList = (ViewGroup) findViewById(R.id.bt_add_to_black_list);
        // throttleFirst passes the first tap and drops any others within 500 ms, so one quick
        // double tap opens one screen.
        RxView.clicks(btAddToFriend).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle()).subscribe(
                o -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", stanger);
                    bundle.putInt("friend_type", Constants.FRIEND_TYPE_DA_YOU);
                    // AddFriendActivity receives the stranger, the friend type and this add-way
                    // tag.
                    bundle.putString("addWay", "tree");
                    toActivity(AddFriendActivity.class, bundle);
                }
        );
        RxView.clicks(btAddToBlackList).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle()).subscribe(o -> {
            String userId = String.valueOf(stanger.getDyuu());
            TextView tvText = (TextView) btAddToBlackList.getChildAt(0);
            String buttonText = tvText.getText().toString();
            // The label itself holds the blacklist state: showing "remove" means the user is
            // blacklisted. Each successful call flips the label to the opposite action.
            if (getString(R.string.remove_from_black_list).equals(buttonText)) {
                RongIM.getInstance().removeFromBlacklist(userId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        MyToast.show(getApplicationContext(), getString(R.string.has_removed));
                        tvText.setText(getString(R.string.add_to_black_list));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        MyToast.show(getApplicationContext(), errorCode.getMessage());
                    }
                });
            } else {
                RongIM.getInstance().addToBlacklist(userId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        MyToast.show(getApplicationContext(), getString(R.string.has_added));
                        tvText.setText(getString(R.string.remove_from_black_list));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        MyToast.show(getApplicationContext(), e.getMessage());
                    }
                });
            }
        });
        // Sets the starting label. If the stranger is already in the blacklist, the button offers
        // removal.
        RongIM.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] userIds) {
                // A null or empty list, or no stranger yet, leaves the label from the layout.
                if (userIds != null && userIds.length > 0 && stanger != null) {
                    String strangerUserId = String.valueOf(stanger.getDyuu());
                    for (String userId: userIds) {
                        if (strangerUserId.equals(userId)) {
                            ((TextView)btAddToBlackList.getChildAt(0)).setText(R.string.remove_from_black_list);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // skip error
            }
        });
    }


    /**
     *  当更新了好友信息时，更新聊天标题
     * @param friendEvent 好友信息变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendInfoUpdate(FriendInfoUpdateEvent friendEvent) {
        // Compared as strings: friend dyuu 42 becomes "42" and matches a targetId of "42".
        String friendId = String.valueOf(friendEvent.getFriend().getFriendDyuu());
        if (friendId.equals(mTargetId)) {
            Friend friend = friendEvent.getFriend();
            String name;
            if (TextUtils.isEmpty(friend.getRemark())) {
                name = friend.getNickname();
            } else {
                name = friend.getRemark();
            }
            // Same title format as the friend branch in onCreate, so a renamed friend looks the
            // same as on open.
            if (PritefenApplication.getInstance().isLunarSetting()) {
                tvTitile.setText(getString(R.string.chat_part1) + name + getString(R.string.chat_part2));
            } else {
                tvTitile.setText(getString(R.string.chat_part2) + " " + getString(R.string.chat_part1) + " " + name);
            }
        }
    }


    /**
     *  删除好友事件，显示非好友通知
     * @param deleteFriendEvent 删除好友事件
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onFriendDelete(DeleteFriendEvent deleteFriendEvent) {
        // onDeleteFriend also receives this event and finishes the activity for the same id.
        String friendId = String.valueOf(deleteFriendEvent.getFriend().getFriendDyuu());
        if (friendId.equals(mTargetId)) {
            conversationFragment.showNotFriendNotice();
        }
    }


    /**
     *  当添加好友后，关闭通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddToFriend(FriendAgreeEvent friendAgreeEvent) {
        // The counterpart of onFriendDelete: once the friend request is agreed, the not-friend
        // notice is hidden.
        String friendId = String.valueOf(friendAgreeEvent.getFriendId());
        if (friendId.equals(mTargetId)) {
            conversationFragment.dismissFriendNotice();
        }
    }


    /**
     * Called with the VoteMessage returned under request code 1033. It is always sent as a GROUP
     * message to mTargetId, with vote_message as both push content and push data. Every callback
     * is empty, so send failures are not reported.
     */
    public void shouldSendVoteMessage(VoteMessage vMessage) {
        Message message = Message.obtain(this.mTargetId, Conversation.ConversationType.GROUP, vMessage);

        RongIM.getInstance().sendMessage(message, getString(R.string.vote_message), getString(R.string.vote_message), new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    @Override
    public Class<ConversationView> getPresenterClass() {
        // The base activity uses this class to build mView.
        return ConversationView.class;
    }


    /**
     *  优先处理红包，收到红包消息直接弹出红包
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void clickToOpenRp(RedPackageMessage message) {
        // Removing the sticky event makes the packet open once; otherwise it would be redelivered
        // on the next registration.
        EventBus.getDefault().removeStickyEvent(message);
        if (TextUtils.isEmpty(mJrmfToken)) {
            // The same derivation appears in every red-packet path, so the token is identical
            // whichever path computes it first.
            mJrmfToken = EncUtil.md5(mUser.getDyuu() + "JRMF_SECRET_PLACEHOLDER");
        }
        // Type -1 is a single packet and 1 a group packet, matching RedPackageMessage.obtain in
        // onActivityResult. Any other type does nothing.
        if (message.getType() == -1) {
            // After the packet is opened, a rp_received text is sent on the UI thread as a PRIVATE
            // message to mTargetId. Its callbacks are empty.
            JrmfRpClient.openSingleRp(this, "" + mUser.getDyuu(), mJrmfToken, mUser.getNickname(),mUser.getHeadImage(), message.getEnvelopesID(), result -> runOnUiThread(() -> {
                String targetId = mTargetId;
                TextMessage tMsg = TextMessage.obtain(getString(R.string.rp_received));
                Message mMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, tMsg);
                RongIM.getInstance().sendMessage(mMessage, getString(R.string.rp_common), getString(R.string.rp_dy), new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }));
            // Sends the current nickname and head image to the red-packet service; both outcomes
            // are ignored.
            JrmfRpClient.updateUserInfo(this, "" + mUser.getDyuu(), mJrmfToken, mUser.getNickname(), mUser.getHeadImage(), new OkHttpModelCallBack<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel) {

                }

                @Override
                public void onFail(String s) {

                }
            });
        } else if (message.getType() == 1 ){
            openGroupRedPackage(message);
        }
    }

    /**
     * Opens a group packet. The result is only logged, and unlike the single packet no reply
     * message is sent.
     */
    private void openGroupRedPackage(RedPackageMessage message) {
        String userId = String.valueOf(mUser.getDyuu());
        if (TextUtils.isEmpty(mJrmfToken)) {
            mJrmfToken = EncUtil.md5(userId + "JRMF_SECRET_PLACEHOLDER");
        }
        JrmfRpClient.openGroupRp(this, userId, mJrmfToken, mUser.getNickname(), mUser.getHeadImage(), message.getEnvelopesID(), result -> MLog.d("Log", "result=" + result));
        // 更新用户的信息
        JrmfRpClient.updateUserInfo(this, userId, mJrmfToken, mUser.getNickname(), mUser.getHeadImage(), new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {

            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * 处理删除好友事件，能够立即从聊天页面退出回到主界面
     * @param deleteFriendEvent 删除好友事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFriend(DeleteFriendEvent deleteFriendEvent) {
        // Closes the chat when its partner is deleted, in addition to the notice shown by
        // onFriendDelete.
        String friendId = "" + deleteFriendEvent.getFriend().getFriendDyuu();
        if (friendId.equals(mTargetId)) {
            finish();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user and the target id are saved together only when a user is set, so a chat opened
        // without a Uri saves neither.
        if (mUser != null) {
            outState.putParcelable("user", mUser);
            outState.putString("targetId", mTargetId);
        }
        if (mJrmfToken != null) {
            outState.putString("jrmfToken", mJrmfToken);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys missing from the bundle come back null, which later makes the token be derived
        // again.
        mUser = savedInstanceState.getParcelable("user");
        mTargetId = savedInstanceState.getString("targetId");
        mJrmfToken = savedInstanceState.getString("jrmfToken");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per activity instance. The bindings are composed with the lifecycle, so they
        // end with the activity.
        if (isFirstResume) {
            RxPermissions rxPermissions = new RxPermissions(this);
            View btSend = findViewById(io.rong.imkit.R.id.bt_send);
            RxView.clicks(btSend).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle())
                    .subscribe(o -> {
                        // Input is trimmed, so text of only spaces counts as empty and shows a
                        // toast. Otherwise the hidden rc_send_toggle is clicked to use the kit's
                        // own send path.
                        String input = rcText.getText().toString().trim();
                        if (TextUtils.isEmpty(input)) {
                            MyToast.show(getApplicationContext(), getString(R.string.write_something_first));
                        } else {
                            findViewById(R.id.rc_send_toggle).performClick();
                        }
                    });
            View btVoice = findViewById(io.rong.imkit.R.id.bt_voice);
            // rxPermissions.ensure requests RECORD_AUDIO on each tap and emits whether it was
            // granted. Only a grant opens the voice input.
            RxView.clicks(btVoice).throttleFirst(500, TimeUnit.MILLISECONDS).compose(rxPermissions.ensure(Manifest.permission.RECORD_AUDIO))
                    .compose(applySchedulersAndLifecycle())
                    .subscribe(granted -> {
                        if (granted) {
                            findViewById(R.id.rc_voice_toggle).performClick();
                        }
                    });
            View ivPic = findViewById(io.rong.imkit.R.id.iv_pic);
            RxView.clicks(ivPic).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle())
                    .subscribe(o -> toChoosePhoto());
            View ivCamera = findViewById(io.rong.imkit.R.id.iv_camera);
            RxView.clicks(ivCamera).throttleFirst(500, TimeUnit.MILLISECONDS).compose(rxPermissions.ensure(Manifest.permission.CAMERA))
                    .compose(applySchedulersAndLifecycle())
                    .subscribe(granted -> {
                        if (!granted) return;
                        // Photos are written under "<external storage>/pritefen"; mkdir creates
                        // that one folder if it is missing. A shot taken at millisecond 123
                        // becomes photo_123.jpg.
                        String path = Environment.getExternalStorageDirectory() + "/pritefen";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File file1 = new File(file,"/photo_" + System.currentTimeMillis() + ".jpg");
                        Uri uri = Uri.fromFile(file1);
                        // The capture result comes back through takeSuccess or takeFail.
                        getTakePhoto().onPickFromCapture(uri);
                    });
            View ivMore = findViewById(io.rong.imkit.R.id.iv_more);
            RxView.clicks(ivMore).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle())
                    .subscribe(o -> findViewById(R.id.rc_plugin_toggle).performClick());
            View ivRedPackage = findViewById(io.rong.imkit.R.id.iv_red_package);
            RxView.clicks(ivRedPackage).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle())
                    .subscribe(o -> {
                        // Chooses the packet kind from the Uri path flag, even if the group query
                        // has not answered yet.
                        if (isGroup) {
                            sendGroupRedPackage();
                        } else {
                            String userId = String.valueOf(mUser.getDyuu());
                            if (TextUtils.isEmpty(mJrmfToken)) {
                                mJrmfToken = EncUtil.md5(userId + "JRMF_SECRET_PLACEHOLDER");
                            }
                            // The envelope comes back in onActivityResult under
                            // SEND_SINGLE_RED_PACKAGE.
                            JrmfRpClient.sendSingleEnvelopeForResult(this, mTargetId, userId, mJrmfToken, mUser.getNickname(), mUser.getHeadImage(), SEND_SINGLE_RED_PACKAGE);
                            JrmfRpClient.updateUserInfo(this, userId, mJrmfToken, mUser.getNickname(), mUser.getHeadImage(), new OkHttpModelCallBack<BaseModel>() {
                                @Override
                                public void onSuccess(BaseModel baseModel) {

                                }

                                @Override
                                public void onFail(String s) {

                                }
                            });
                        }

                    });
            // Cleared only after every button is bound, so later resumes skip all of the bindings.
            isFirstResume = false;
        }
    }

    /**
     * Same token rule as the single flow. The envelope returns in onActivityResult under
     * SEND_GROUP_RED_PACKAGE.
     */
    private void sendGroupRedPackage() {
        String userId = String.valueOf(mUser.getDyuu());
        if (TextUtils.isEmpty(mJrmfToken)) {
            mJrmfToken = EncUtil.md5(userId + "JRMF_SECRET_PLACEHOLDER");
        }
        JrmfRpClient.sendGroupEnvelopeForResult(this, mTargetId, String.valueOf(mUser.getDyuu()), mJrmfToken, 100, mUser.getNickname(), mUser.getHeadImage(), SEND_GROUP_RED_PACKAGE);
    }


    /**
     * Wraps a red-packet message as GROUP or PRIVATE depending on isGroup. It uses rp_common as
     * push content and the envelope name as push data. Only a failed send is shown to the user, as
     * a toast.
     */
    private void sendRedPackageMessage(String targetId, RedPackageMessage customizeMessage) {
        final String TAG = "CUSTOM";
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        if (isGroup) {
            conversationType = Conversation.ConversationType.GROUP;
        }
        Message myMessage = Message.obtain(targetId, conversationType, customizeMessage);
        RongIM.getInstance().sendMessage(myMessage, getString(R.string.rp_common), customizeMessage.getEnvelopeName(), new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Log.i(TAG, "IRongCallback.ISendMessageCallback() - onAttached()");
            }

            @Override
            public void onSuccess(Message message) {
                Log.i(TAG, "IRongCallback.ISendMessageCallback() - onSuccess");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.i(TAG, "IRongCallback.ISendMessageCallback() - onError");
                MyToast.show(getApplicationContext(), errorCode.getMessage());
            }
        });

    }

    /**
     * Both setTitle overloads write to the custom title view, so title changes from the kit show
     * there.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitile.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitile.setText(titleId);
    }

    /**
     *  跳转到昵称详情界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPortraitClick(OnPortraitClickEvent portraitEvent) {
        // A tap on one's own avatar opens ChatFriendInfoActivity with the current user. Otherwise
        // a friend row opens the same page with the friend, and no row opens the stranger page.
        User currentUser = PritefenApplication.getInstance().getCurrentUser();
        User user = portraitEvent.getUser();
        if (user.getDyuu() == currentUser.getDyuu()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, bundle);
        } else {
            friendDao.queryFriendById(currentUser.getDyuu(), user.getDyuu())
                    .doOnNext(friendDB -> {
                        // Same doOnNext and filter pattern as the lookups: the stranger page opens
                        // here, and the filter keeps empty rows from reaching the friend page.
                        if (TextUtils.isEmpty(friendDB.getId())) {
                            toStrangerPage(user);
                        }
                    })
                    .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                    .map(friendDB -> {
                        return FriendDB.convert(friendDB, friendDB.getFriendType());
                    }).compose(applyIOSchedulersAndLifecycle()).subscribe(
                    friend ->  {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("friend", friend);
                        toActivity(ChatFriendInfoActivity.class, bundle);
                    }, e -> e.printStackTrace()
            );
        }
    }

    private void toStrangerPage(User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        toActivity(StrangerInfoActivity.class, bundle);
    }

    /**
     * Turns results from the red-packet and vote screens into outgoing messages. Cancelled
     * results, and any other request codes, send nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEND_SINGLE_RED_PACKAGE) {
            if (resultCode == Activity.RESULT_OK) {
                //这是获取到的红包获取对象
                EnvelopeBean bean = JrmfRpClient.getEnvelopeInfo(data);
                // Type -1 marks a single packet, which clickToOpenRp later opens with
                // openSingleRp.
                RedPackageMessage customizeMessage = RedPackageMessage.obtain(bean, -1);
                sendRedPackageMessage(mTargetId, customizeMessage);
            }
        } else if (requestCode == SEND_GROUP_RED_PACKAGE) {
            if (resultCode == Activity.RESULT_OK) {
                //这是获取到的红包获取对象
                RedPackageMessage customizeMessage = RedPackageMessage.obtain(JrmfRpClient.getEnvelopeInfo(data), 1);
                sendRedPackageMessage(mTargetId, customizeMessage);
            }
        } else if (requestCode == 1033) {
            if (resultCode == Activity.RESULT_OK) {
                VoteMessage message = data.getParcelableExtra("message");
                shouldSendVoteMessage(message);
            }
        }
    }

    /**
     * 开始选择相片，设置最多能够选择九张照片
     */
    private void toChoosePhoto() {
        // Up to nine images can be picked; the result arrives in takeSuccess.
        getTakePhoto().onPickMultiple(9);
    }

    /**
     *  点击群组的话，则跳转到群组详情界面，否则跳转到好友详情界面
     * @param v 触发的控件
     */
    @Override
    protected void onClick(View v) {
        // For the group button: a loaded group opens its info page. A private chat reuses
        // onPortraitClick with the stranger, or with a User built from the target id. A group
        // whose query has not answered does nothing.
        if (v.getId() == R.id.bt_qunzu) {
            if (qunzu != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("qunzu", qunzu);
                toActivity(QunInfoActivity.class, bundle);
            } else if (!isGroup) {
                User user;
                if (stanger != null) {
                    user = stanger;
                } else {
                    user = new User(Long.parseLong(mTargetId));
                }
                OnPortraitClickEvent event = new OnPortraitClickEvent(user);
                onPortraitClick(event);
            }

        }
    }

    /**
     * 通知相机图库成功获取，交给消息发送模块进行相片的发送
     * @param result 结果
     */
    @Override
    public void takeSuccess(TResult result) {
        // Prefers each image's compressed path and turns every usable path into a file Uri. It
        // posts one SendImageEvent only when at least one image qualifies, so an empty pick sends
        // nothing.
        List<Uri> imageUris = new ArrayList<>();
        ArrayList<TImage> images = result.getImages();
        if (images != null && images.size() > 0) {
            for (TImage image: images) {
                String originalPath;
                if (TextUtils.isEmpty(image.getCompressPath())) {
                    originalPath = image.getOriginalPath();
                } else {
                    originalPath = image.getCompressPath();
                }
                // The prefix "/rc_external_path" has 17 characters, so "/rc_external_path/a.jpg"
                // becomes the external storage path followed by "/a.jpg".
                if (originalPath != null && originalPath.startsWith("/rc_external_path")) {
                    originalPath = Environment.getExternalStorageDirectory() + originalPath.substring(17, originalPath.length());
                }
                if (!TextUtils.isEmpty(originalPath)) {
                    imageUris.add(Uri.fromFile(new File(originalPath)));
                }
            }
        }
        if (imageUris.size() > 0) {
            EventBus.getDefault().post(new SendImageEvent(imageUris));
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Every failure shows the photo-permission message, whatever msg says.
        mView.showErrorMsg(getString(R.string.allow_permission_photo));
    }
}
