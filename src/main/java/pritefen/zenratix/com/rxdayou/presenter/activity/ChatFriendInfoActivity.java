/*
 * Shows a profile screen for one contact, who is either a friend (a "friend" extra) or a plain
 * user (a "user" extra), possibly the logged-in user. onCreate restores the contact, shows their
 * latest moment and profile, and for friends loads the common-friend list, a second relation list
 * for "mi" friends, and fresh user info that is saved locally and broadcast. EventBus handlers
 * page those lists, apply friend and self updates, and turn list clicks into another copy of this
 * screen or a stranger screen. The fields friend and user are the shared state most actions read:
 * friend wins when both are set, except in toOnesLiftActivity. On one's own profile a picked photo
 * goes through compression, an OSS upload, a server update, a local save and a
 * UserInfoChangeEvent.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenratix.pritefen.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.TransitContact;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.FriendInfoUpdateEvent;
import pritefen.zenratix.com.rxdayou.entity.event.LoadMoreEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UserInfoChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.YuyinOrShipinEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftPersonalInfoActivity;
import pritefen.zenratix.com.rxdayou.view.ChatFriendInfoView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view type is ChatFriendInfoView, returned by getPresenterClass, and every UI change here
 * goes through mView.
 */
public class ChatFriendInfoActivity extends TakePhotoActivity<ChatFriendInfoView> {

    /**
     * Non-null when the contact is a friend: set from the extras, filled later by the local friend
     * lookup, and replaced by refreshed server data or a matching FriendInfoUpdateEvent.
     */
    private Friend friend;
    /**
     * user is the contact passed in when no friend was given, possibly the logged-in user;
     * currentUser is the logged-in user as read in onCreate.
     */
    private User user, currentUser;
    private UserService userService;
    private MomentService momentService;
    private UserDao userDao;
    private FriendDao friendDao;
    /**
     * The portrait upload in flight, cancelled in onDestroy and checked in the upload's failure
     * callback.
     */
    OSSAsyncTask task;


    @Override
    public Class<ChatFriendInfoView> getPresenterClass() {
        return ChatFriendInfoView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The services and DAOs are created before the bundle is read because the loading below
        // uses all of them.
        userService = RetrofitHelper.getInstance().getUserService(this);
        momentService = RetrofitHelper.getInstance().getMomentService(this);
        userDao = new UserDao(this);
        friendDao = new FriendDao(this);
        currentUser = PritefenApplication.getInstance().getCurrentUser();

        Intent intent = getIntent();
        Bundle bundle = savedInstanceState;
        // State saved by onSaveInstanceState wins; without it the intent extras are read under the
        // same "friend" and "user" keys.
        if (bundle == null)bundle = intent.getExtras();

        if (bundle != null) {
            friend = bundle.getParcelable("friend");
            user = bundle.getParcelable("user");
            // -1 marks "no id": only a positive id requests the recent moment, so with neither
            // friend nor user no request is made.
            long friendDyuu = -1;
            if (friend != null)friendDyuu = friend.getFriendDyuu();
            else if (user != null)friendDyuu = user.getDyuu();
            if (friendDyuu > 0)
                momentService.obtainRecentMoment(friendDyuu).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
                    // A status code of 1 is treated as success in every server response handled
                    // here.
                    if (model.getStatusCode() == 1) {
                        DuanBoSimple duanBoSimple = (DuanBoSimple) model.getData();
                        mView.showRecentMoment(duanBoSimple);
                    }
                }, errorConsumer);

            //如果传递过来的对象不为null, 说明联系的好友是一个正式的好友, 否则, 可能是陌生人, 可能是自己
            if (friend != null) {
                // Converting to FriendDB gives both the embedded user info and the friend's remark
                // for display.
                FriendDB friendDB = FriendDB.convert(friend,friend.getFriendType());
                mView.setUserInfo(friendDB.getUserInfo(), friendDB.getRemark());
            } else if (user != null) {
                //传递的user可能是自己
                mView.setUserInfo(user, null);

                // This local currentUser shadows the field and reads the logged-in user again.
                User currentUser = PritefenApplication.getInstance().getCurrentUser();
                //判断user是不是自己?
                if (user.getDyuu() == currentUser.getDyuu()) {
                    //隐藏底部所有的与聊天相关按钮
                    mView.hideBottomButton();
                } else {
                    // 如果不是自己, 就可能是陌生人, 也可能是朋友
                    // 到本地数据库中查询, 是否有该朋友?
                    friendDao.queryFriendById(currentUser.getDyuu(), user.getDyuu())
                            .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                            .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                            .compose(applyIOSchedulersAndLifecycle())
                            .subscribe(fff -> {
                                // The filter drops lookups whose record has an empty id, so friend
                                // is set only when a local friend record exists; later chat and
                                // detail actions then take the friend branch.
                                friend = fff;
                            },e -> e.printStackTrace());
                }
            }

            if (friend != null) {
                // Page 1 of the common friends is always loaded for a friend; "mi" friends also
                // get page 1 of the second relation list.
                loadCommonFriend(1);
                if ("mi".equals(friend.getFriendType())) {
                    queryMiyouBridge(1);
                }

                //每次都去查询一下
                if (friend != null) {
                    // doOnNext runs before the compose step, so the user is saved to the local
                    // database before the subscriber updates the UI.
                    userService.getUserInfo(friend.getFriendDyuu()).doOnNext(model -> {
                        //user更新到本地数据库
                        if (model.getStatusCode() == 1) {
                            userDao.smartSave((User) model.getData());
                        }
                    }).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
                        if (model.getStatusCode() == 1) {
                            User user = (User) model.getData();

                            // The user info is swapped through FriendDB and converted back with
                            // the same friend type, so the type and remark stay while the profile
                            // data is renewed.
                            FriendDB friendDB = FriendDB.convert(friend,friend.getFriendType());
                            friendDB.setUserInfo(user);
                            friend = FriendDB.convert(friendDB,friend.getFriendType());
                            mView.setUserInfo(user, null);

                            // Subscribers of FriendInfoUpdateEvent, including onFriendUpdate here,
                            // get the refreshed friend.
                            EventBus.getDefault().post(new FriendInfoUpdateEvent(friend));
                        }
                    }, errorConsumer);
                }
            }
        }
    }

    /**
     * Loads one page of common friends: page 1 replaces the list, later pages are appended only
     * when non-empty, and a null list calls setBtLoadMore. Before delivery, each contact that is
     * also a local friend gets that friend's remark.
     */
    private void loadCommonFriend(int page) {
        userService.getRelationshipOne(friend.getFriendDyuu(), page).doOnNext(model -> {
            if (model.getStatusCode() == 1) {
                List<TransitContact> contactList = (List<TransitContact>) model.getData();
                //查询本地数据库, 看看是否有该朋友的备注
                if (contactList != null && contactList.size() != 0) {
                    for (TransitContact contact : contactList) {
                        // The remark is written into the contact object itself, so the changed
                        // list reaches the subscriber below.
                        friendDao.queryFriendById(currentUser.getDyuu(), contact.getDyuu()).subscribe(friendDB -> {
                            if (!TextUtils.isEmpty(friendDB.getId())) {
                                contact.setRemarks(friendDB.getRemark());
                            }
                        });
                    }
                }
            }
        }).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                List<TransitContact> commonFriends = (List<TransitContact>) model.getData();
                if (commonFriends != null) {
                    //将结果传递过去
                    if (page == 1) {
                        ((ChatFriendInfoView) mView).showCommonFriend(commonFriends);
                    } else {
                        if (commonFriends.size() > 0) {
                            ((ChatFriendInfoView) mView).addCommonFriends(commonFriends, page);
                        }
                    }
                } else {
                    mView.setBtLoadMore();
                }
            }
        }, errorConsumer);
    }

    /**
     * Loads one page of the second relation list for the friend: page 1 shows it and later pages
     * append. Unlike loadCommonFriend, the list is passed on even when null, together with the
     * current friend.
     */
    private void queryMiyouBridge(int page) {
        userService.getRelationshipTwo(friend.getFriendDyuu(), page).doOnNext(model -> {
            if (model.getStatusCode() == 1) {
                List<TransitContact> contactList = (List<TransitContact>) model.getData();
                //查询本地数据库, 看看是否有这个朋友的备注
                if (contactList != null && contactList.size() != 0) {
                    for (TransitContact contact : contactList) {
                        friendDao.queryFriendById(currentUser.getDyuu(), contact.getDyuu()).subscribe(friendDB -> {
                            if (!TextUtils.isEmpty(friendDB.getId())) {
                                contact.setRemarks(friendDB.getRemark());
                            }
                        });

                        // Each contact may carry a linking person in FriendRelationVo; that person
                        // also gets a local remark when they are a local friend.
                        if (contact.getFriendRelationVo() != null) {
                            friendDao.queryFriendById(currentUser.getDyuu(), contact.getFriendRelationVo().getDyuu()).subscribe(friendDB -> {
                                if (!TextUtils.isEmpty(friendDB.getId())) {
                                    contact.getFriendRelationVo().setRemarks(friendDB.getRemark());
                                }
                            });
                        }
                    }
                }
            }
        }).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                List<TransitContact> transitContacts = (List<TransitContact>) model.getData();
                //传递过去
                if (page == 1) {
                    ((ChatFriendInfoView) mView).showTransitContact(transitContacts, friend);
                } else {
                    ((ChatFriendInfoView) mView).addTransitContact(transitContacts, friend, page);
                }
            }
        }, errorConsumer);
    }


    /**
     * Only events from this screen's view are handled, and the sign of page picks the list: page 3
     * loads page 3 of the relation list, while page -2 loads page 2 of the common friends, and
     * page 0 calls loadCommonFriend(0).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMoreEvent(LoadMoreEvent event) {
        if (event.mvpView == mView) {
            if (event.page > 0) {
                queryMiyouBridge(event.page);
            } else {
                loadCommonFriend(-event.page);
            }
        }
    }

    //修改朋友的备注, 新的数据来啦
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUpdate(FriendInfoUpdateEvent event) {
        // Updates are ignored when no friend is shown or when the ids differ; a match replaces
        // friend and shows the event's remark.
        if (friend != null) {
            Friend mFriend = event.getFriend();
            if (mFriend.getFriendDyuu() == friend.getFriendDyuu()) {
                friend = mFriend;
                FriendDB friendDB = FriendDB.convert(mFriend,mFriend.getFriendType());
                mView.setUserInfo(friendDB.getUserInfo(), mFriend.getRemark());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(UserInfoChangeEvent event) {
        // Only changes to the logged-in user are applied, and only on the copy of this screen that
        // shows that user. Keeping the new user means later portrait uploads build on the updated
        // data.
        if (event.getUser().getDyuu() == PritefenApplication.getInstance().getCurrentUser().getDyuu()
                && friend == null && user != null && user.getDyuu() == event.getUser().getDyuu()) {
            mView.setUserInfo(event.getUser(), null);
            user = event.getUser();
        }
    }


    /**
     * A tapped contact opens this screen again: for the logged-in user with a "user" extra, and
     * for a local friend with a "friend" extra. Anyone else is fetched from the server and opened
     * in StrangerInfoActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<TransitContact> event) {
        if (event.getMvpView() == mView) {
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            TransitContact transitContact = event.getData();

            if (transitContact.getDyuu() == currentUser.getDyuu()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", currentUser);
                toActivity(ChatFriendInfoActivity.class, bundle);
            } else {
                //单击事件的时候是朋友吗?
                friendDao.queryFriendById(currentUser.getDyuu(), transitContact.getDyuu())
                        .doOnNext(ff -> {
                            // The not-found case starts the server lookup here, and the filter
                            // below ends the chain for it, so only one screen opens per tap.
                            if (TextUtils.isEmpty(ff.getId())) {
                                //去网络查询对应DyuuId人的信息
                                loadInfoFromNetwork(transitContact.getDyuu());
                            }
                        })
                        .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                        .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(fff -> {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("friend", fff);
                            toActivity(ChatFriendInfoActivity.class, bundle);
                        }, e -> e.printStackTrace());
            }
        }
    }

    //通过网络获取用户信息
    private void loadInfoFromNetwork(final long dyuu) {
        // The loading indicator is dismissed when a response arrives; a non-success code is turned
        // into a message through ResourceUtils.
        mView.showLoading();
        userService.getUserInfo(dyuu).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            mView.dismissLoading();
            if (model.getStatusCode() == 1) {
                User user = (User) model.getData();
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", user);
                toActivity(StrangerInfoActivity.class, bundle);
            } else {
                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, errorConsumer);
    }

    /**
     * Both fields are saved under the extra keys, so onCreate takes the same branch after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("friend", friend);
        outState.putParcelable("user", user);
    }

    @Override
    protected void onClick(View v) {
        // Views with no matching id fall through to onPortraitClick, which treats the view's tag
        // as a user id.
        switch (v.getId()) {
            case R.id.tv_title_right:
                toMoreChatInfoActivity();
                break;
            //查看大头像的几个地方
            case R.id.head_image_container:
            case R.id.bt_choose_from_gallera:
                toLookBigHeadImage();
                break;
            case R.id.bt_shake_hands:
            case R.id.bt_lift:
                toOnesLiftActivity();
                break;
            case R.id.bt_moment:
                toOnesMoment();
                break;
            case R.id.bt_logout:
                logout();
                break;
            case R.id.bt_send_message:
                openChatActivity();
                break;
            case R.id.bt_yiyin:
                openChatActivityWithVoiceCall();
                break;
            case R.id.bt_shipin:
                openChatActivityWithVideoCall();
                break;
            case R.id.bt_take_photo:
                choosePortrait();
                break;

            default:
                onPortraitClick(v);
                break;
        }
    }

    /**
     * The user is preferred here, unlike elsewhere; a friend is sent as its embedded user info,
     * and with neither the bundle is empty.
     */
    private void toOnesLiftActivity() {
        Bundle bundle = new Bundle();
        if (user != null) {
            bundle.putParcelable("user", user);
        } else if (friend != null) {
            bundle.putParcelable("user", FriendDB.convert(friend, friend.getFriendType()).getUserInfo());
        }
        toActivity(LiftPersonalInfoActivity.class, bundle);
    }

    private void toLookBigHeadImage() {
        String imageUrl;
        // The friend's head image wins; otherwise the user's is used. An empty URL shows a "no
        // head image" message instead of opening the viewer.
        if (friend != null) {
            imageUrl = friend.getHeadImage();
        } else {
            imageUrl = user.getHeadImage();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            mView.showErrorMsg(getString(R.string.user_no_set_head_image));
        } else {
            Bundle bundle = new Bundle();
            ArrayList<String> urls = new ArrayList<>();
            urls.add(imageUrl);
            bundle.putStringArrayList("images", urls);
            // The viewer gets a one-item list, so index 0 is the only valid position.
            bundle.putInt("index",0);
            toActivity(PictureLookupActivity.class,bundle);
        }
    }

    private void toOnesMoment() {
        Bundle bundle = new Bundle();
        // The id falls back from friend to user to the logged-in user, so the moments screen
        // always gets an id.
        long onesDyuu = friend != null ? friend.getFriendDyuu() :
                user != null ? user.getDyuu() : PritefenApplication.getInstance().getCurrentUser().getDyuu();
        bundle.putLong("userId", onesDyuu);

        toActivity(OnesMomentActivity.class, bundle);
    }

    private void logout() {
        // The server response is not checked: any reply logs out of RongIM, clears the stored last
        // user and opens the login screen before finishAllActivityWithout is called.
        userService.logout().compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            RongIM.getInstance().logout();
            userDao.clearLastUser();
            toActivity(LoginActivity.class);
            PritefenApplication.getInstance().finishAllActivityWithout(LoginActivity.class);
        }, errorConsumer);
    }


    /**
     * Only a positive Long tag acts: a missing tag or a tag of another type throws inside the try
     * and leaves 0, so the click does nothing.
     */
    private void onPortraitClick(View v) {
        long tag = 0;
        try {
            tag = (Long) v.getTag();
        } catch (Exception e) {

        }
        if (tag > 0) {
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            if (currentUser.getDyuu() == tag) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", currentUser);
                toActivity(ChatFriendInfoActivity.class, bundle);
            } else {
                //单击事件的时候是朋友吗?
                long finalTag = tag;

                // finalTag copies tag because the lambda below needs an effectively final
                // variable. The lookup then follows the same three-way routing as onItemClick.
                friendDao.queryFriendById(currentUser.getDyuu(), tag)
                        .doOnNext(ff -> {
                            if (TextUtils.isEmpty(ff.getId())) {
                                //拉取到查询用户信息, 不用转
                                loadInfoFromNetwork(finalTag);

                            }
                        })
                        .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                        .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                        .compose(applyIOSchedulersAndLifecycle()).subscribe(fff -> {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("friend", fff);
                            toActivity(ChatFriendInfoActivity.class, bundle);
                        }, e -> e.printStackTrace());
            }
        }
    }

    /**
     * Runs only on one's own profile: one image is picked, cropped to 800 x 480 with the app's own
     * crop, and compressed to at most 50 KB and 800 px. The outcome arrives in takeSuccess or
     * takeFail.
     */
    private void choosePortrait() {
        if (user.getDyuu() == PritefenApplication.getInstance().getCurrentUser().getDyuu()) {
            CropOptions cropOptions = new CropOptions.Builder()
                    .setOutputX(800)
                    .setOutputY(480)
                    .setWithOwnCrop(true)
                    .create();
            TakePhoto takePhoto = getTakePhoto();
            CompressConfig config = new CompressConfig.Builder()
                    .setMaxSize(50 * 1024)
                    .setMaxPixel(800)
                    .create();
            takePhoto.onEnableCompress(config, true);
            takePhoto.onPickMultipleWithCrop(1, cropOptions);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling the upload keeps its callbacks from acting once this screen is gone.
        if (task != null && !task.isCanceled()){
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed file is uploaded under a unique key; for user 1005 at 123456 ms the key
        // is headImage/1005_123456.jpg.
        final String path = result.getImage().getCompressPath();

        OSS oss = PritefenApplication.getInstance().getOss();


        mView.showLoading();
        final String objKey =
                "headImage" + "/" + user.getDyuu() + "_" + System.currentTimeMillis() + ".jpg";
        PutObjectRequest request = new PutObjectRequest("dy-uu", objKey, path);

        task = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // On success the same key is used to build the head-image URL sent to the server.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //更新用户信息
                updateUserImage(objKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A cancelled upload shows nothing. Otherwise the UI is changed through
                // runOnUiThread: a client exception shows a network message and anything else a
                // server-error message.
                if (task != null && !task.isCanceled()) {
                    runOnUiThread(() -> {
                        mView.dismissLoading();
                        if (clientException != null) {
                            mView.showErrorMsg(getString(R.string.check_network_first));
                        } else {
                            mView.showErrorMsg(getString(R.string.server_error));
                        }
                    });
                }
            }
        });
    }

    //更新用户头像信息
    final void updateUserImage(String objKey) {
        // The stored head-image URL is the fixed image host followed by the object key.
        String imageUrl = "http://image.dy-uu.com/" + objKey;
        // On success, doOnNext updates the user, the local table and the app's current user before
        // the subscriber posts UserInfoChangeEvent, which onUserInfoChange uses to redraw this
        // profile.
        userService.updateHeadImage(imageUrl).doOnNext(model -> {
            if (model.getStatusCode() == 1) {
                //更新本地user表
                //将最近存储的那个用户更新
                user.setHeadImage(imageUrl);
                userDao.smartSave(user);
                PritefenApplication.getInstance().setCurrentUser(user);
            }
        }).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            mView.dismissLoading();

            if (model.getStatusCode() == 1) {
                EventBus.getDefault().post(new UserInfoChangeEvent(user));
            } else {
                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                mView.showErrorMsg(msg);
            }
        }, errorConsumer);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Picking or cropping failures only show the library's message.
        mView.showErrorMsg(msg);
    }

    private void openChatActivityWithVideoCall() {
        // Needs a friend. Both call types ask for camera and microphone; a refusal stops here.
        final long targetId = friend.getFriendDyuu();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> {
                    if (!it) return;
                    openChatActivity(); //打开聊天页面
                    //发送粘性事件
                    EventBus.getDefault().postSticky(new YuyinOrShipinEvent(false, targetId));

                });
    }

    private void openChatActivityWithVoiceCall() {
        // Same flow as the video call, but the event flag true selects voice.
        final long targetId = friend.getFriendDyuu();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .compose(applySchedulersAndLifecycle())
                .subscribe(it -> {
                    if (!it) return;
                    openChatActivity(); //打开聊天页面
                    //发送粘性事件
                    EventBus.getDefault().postSticky(new YuyinOrShipinEvent(true, targetId));

                });
    }


    private void toMoreChatInfoActivity() {
        //查看聊天信息的详细页面
        if (friend != null) {
            //表明这个是要查看聊天的详情
            Bundle bundle = new Bundle();
            bundle.putParcelable("friend", friend);
            toActivity(MoreChatInfoActivity.class, bundle);
        } else {
            //表明是允许查看详细信息的
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            toActivity(DetailInfoActivity.class, bundle);
        }
    }

    private void openChatActivity() {
        // The friend's id is used when present, otherwise the user's, as a string for a private
        // conversation.
        String targetId = friend != null ? String.valueOf(friend.getFriendDyuu()) : String.valueOf(user.getDyuu());

        PritefenApplication.getInstance().changeModuleType(0);

        RongIM.getInstance().startConversation(ChatFriendInfoActivity.this, Conversation.ConversationType.PRIVATE, targetId, "");
        // This profile screen closes once the conversation is started.
        finish();
    }
}
