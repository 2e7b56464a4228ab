/*
 * Receives user events either as a start intent or as a local broadcast, and turns each one into
 * local data changes plus EventBus notifications. onCreate builds the DAOs and Retrofit services
 * and registers the inner receiver, which onDestroy unregisters. Both entry points read the
 * "operation" and "message" extras and pass them to dealMessage. Depending on the operation,
 * dealMessage bumps a counter in shared preferences, deletes a friend, or downloads the friend or
 * group lists again on an IO thread, saves them and posts an event.
 */
package pritefen.zenratix.com.rxdayou.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.NewQunNoticeEvent;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.event.CreateOrJoinQunzuEvent;
import pritefen.zenratix.com.rxdayou.entity.event.NotifyEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ShouldRefreshFriendsEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户消息接收事件service
 */
public class EventService extends Service {
    /**
     * Local stores and Retrofit services are assigned in onCreate and read by the handlers, so no
     * handler may run before onCreate.
     */
    private UserDao userDao;
    private FriendDao friendDao;
    private QunzuDao qunzuDao;
    private UserService userService;
    private FriendService friendService;
    private QunzuService qunzuService;
    /**
     * Kept so that onDestroy unregisters exactly the receiver instance that onCreate registered.
     */
    private EventReceiver eventReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userDao = new UserDao(this);
        friendDao = new FriendDao(this);

        userService = RetrofitHelper.getInstance().getUserService(this);
        friendService = RetrofitHelper.getInstance().getFriendService(this);
        qunzuDao = new QunzuDao(this);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        eventReceiver = new EventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts whose action is this exact string reach the receiver, so senders
        // must use the same string.
        intentFilter.addAction("pritefen.zenratix.com.rxdayou.service.EventReceiver");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //在当前应用注册本地事件并绑定对应的接收器
        localBroadcastManager.registerReceiver(eventReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default result from super keeps the service sticky, so the system may restart it
        // with a null intent; such starts are ignored.
        if (intent != null) {
            String operation = intent.getStringExtra("operation");
            String message = intent.getStringExtra("message");
            // A missing or empty operation is dropped silently here, whereas the receiver logs it.
            if (!TextUtils.isEmpty(operation)) {
                dealMessage(operation, message);

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Guards the case where onCreate failed before the receiver was created.
        if (eventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        }
        super.onDestroy();
    }

    /**
     * 事件接收器
     */
    public class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Non-static so it can call the service's dealMessage; it runs on the main thread, and
            // the network and database handlers move their work to IO threads through subscribeOn.
            String operation = intent.getStringExtra("operation");
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(operation)) {
                dealMessage(operation, message);

            } else {
                MLog.e("收到透传消息operation值为空，无法处理");
            }
        }
    }


    /**
     * 处理事件的方法
     *
     * @param operation 事件标记
     * @param message   消息内容，不同情况作用不同
     */
    private void dealMessage(String operation, String message) {
        // A switch on a null String throws, which is why both callers pass only a non-empty
        // operation; unknown operations reach default and are ignored.
        switch (operation) {
            case "addFriend":
                addNewNotifycationCount();
                break;
            case "handleAddFriend":
                handleAddFriend(message);
                break;
            case "handleUptomi":
                handleUptomi();
                break;
            case "deleteFriend":
                onDeleteFriend(message);
                break;
            case "applyJoinGroup":
                // The group notice counter is stored as a string: a stored "2" becomes "3", while
                // a missing or non-numeric value restarts the count at 1. NewQunNoticeEvent
                // carries no count, so the new number exists only in the preference.
                String noticeCount = SharedPreferencesUtil.pop(PritefenApplication.getInstance(),
                        "groupNotice");
                int number = 0;
                if (RegUtil.isNumber(noticeCount)) {
                    number = Integer.parseInt(noticeCount);
                }
                number++;
                SharedPreferencesUtil.push(PritefenApplication.getInstance(), "groupNotice",
                        String.valueOf(number));
                EventBus.getDefault().post(new NewQunNoticeEvent());
                break;
            case "deleteFromGroup":
                // Removal from a group does not delete locally; it downloads the user's groups
                // again. On status code 1 the list is saved under the current user's id and a
                // CreateOrJoinQunzuEvent with an empty Qunzu is posted, and errors are only
                // printed.
                qunzuService.queryQunzu()
                        .subscribeOn(Schedulers.io())
                        .subscribe(qunzuModel -> {
                                    if (qunzuModel.getStatusCode() == 1) {
                                        qunzuDao.saveQunzus(PritefenApplication.getInstance()
                                                        .getCurrentUser
                                                                ().getDyuu(),
                                                (List) qunzuModel.getData())
                                                .subscribe();
                                        EventBus.getDefault().post(new CreateOrJoinQunzuEvent(new
                                                Qunzu()));
                                    }
                                },
                                e -> e.printStackTrace());

                break;
            default:
                break;
        }
    }

    /**
     * 处理好友删除事件
     *
     * @param message 删除好友消息
     */
    private void onDeleteFriend(String message) {
        // The message must be JSON with a numeric "sender". If parsing fails, pritefen stays null and
        // nothing is deleted.
        Long pritefen = null;
        try {
            JSONObject json = new JSONObject(message);
            pritefen = json.getLong("sender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pritefen != null) {
            // Records with an empty id are filtered out, so an unknown sender causes no delete and
            // no event. Otherwise the record is converted with its own friend type and deleted by
            // its friend id, and a ShouldRefreshFriendsEvent for that type is posted from the IO
            // thread.
            friendDao.queryFriendById(PritefenApplication.getInstance().getCurrentUser().getDyuu(), pritefen)
                    .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                    .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                    .doOnNext(friend -> friendDao.deleteFriend(PritefenApplication.getInstance()
                            .getCurrentUser().getDyuu(), friend.getFriendDyuu()).subscribe())
                    .subscribeOn(Schedulers.io())
                    .subscribe(friend -> EventBus.getDefault().post(new
                            ShouldRefreshFriendsEvent(friend.getFriendType())));
        }
    }

    /**
     * 处理咔咔米和大又好友关系
     */
    private void handleUptomi() {
        // Makes two independent requests that run concurrently on IO threads; each one saves its
        // own type and posts its own refresh event on success.
        updateFriends("mi");
        updateFriends("da");
    }

    /**
     * 处理添加好友消息
     *
     * @param message 过程信息
     */
    private void handleAddFriend(String message) {
        String messageType;
        try {
            // Only an "agree" operation, matched without regard to case, triggers a refresh of the
            // type named by "friendType". Other operations do nothing, and JSON without these keys
            // only prints a stack trace.
            JSONObject jsonObject = new JSONObject(message);
            messageType = jsonObject.getString("operation");
            if ("agree".equalsIgnoreCase(messageType)) {
                String fType = jsonObject.getString("friendType");
                updateFriends(fType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新好友
     *
     * @param type 好友类型
     */
    private void updateFriends(String type) {
        PritefenApplication.getInstance().getCurrentUser();
        // Status code 1 marks success: the data becomes FriendDB rows tagged with the type, is
        // saved under that type, and a ShouldRefreshFriendsEvent for the type is posted. Any other
        // code or a network error is logged, and the local data stays as it was.
        friendService.queryFriends(type)
                .subscribeOn(Schedulers.io())
                .subscribe(friendModel -> {
                    if (friendModel.getStatusCode() == 1) {
                        List<FriendDB> friends = FriendDB.convertToDb((List) friendModel.getData(),
                                type);
                        friendDao.saveFriends(friends, type).subscribe();
                        EventBus.getDefault().post(new ShouldRefreshFriendsEvent(type));
                    } else {
                        MLog.e(String.format("更新好友失败，失败原因：%s", friendModel.getMsg()));
                    }
                }, e -> {
                    MLog.e(String.format("更新好友失败，失败原因：%s", e.getMessage()));
                    e.printStackTrace();
                });
    }

    /**
     * 添加一个新的好友请求
     */
    private void addNewNotifycationCount() {
        // For the friend request counter, a stored "4" is written back as "5" and posted in
        // NotifyEvent(5), while a null or non-numeric value counts from zero and gives 1.
        String count = SharedPreferencesUtil.pop(EventService.this, "newNotifycations");
        int number = 0;
        if (count != null && RegUtil.isNumber(count)) {
            number = Integer.parseInt(count);
        }
        SharedPreferencesUtil.push(EventService.this, "newNotifycations",
                String.valueOf(number + 1));
        EventBus.getDefault().post(new NotifyEvent(number + 1));
    }
}
