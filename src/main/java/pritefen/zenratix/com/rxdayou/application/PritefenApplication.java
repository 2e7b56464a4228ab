/*
 * Application object that wires the app's services together and tracks its open screens. In the
 * main process only, onCreate builds the DAOs, the cached user service and the OSS client,
 * registers on EventBus, and starts push, crash reporting and Stetho; every process registers the
 * foreground/background listener. A LoginSuccessEvent starts the login path: saveUser runs initIM,
 * sets the push alias, stores the user, and fetches an RC token that connectRong uses. Connecting
 * posts ConnetRongSuccessEvent, which resets the extension module. Callers push and pop activities
 * into a shared list, which is used to finish screens, to host dialogs and the mention picker, and
 * to skip friend and group refreshes while ChatManagerActivity is open.
 */
package pritefen.zenratix.com.rxdayou.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.facebook.stetho.Stetho;
import com.jrmf360.tools.JrmfClient;
import com.tencent.bugly.crashreport.CrashReport;

import pritefen.zenratix.com.rxdayou.common.PritefenExtensionModule;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.RcToken;
import pritefen.zenratix.com.rxdayou.entity.RefreshQunzuEvent;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.AppBackgroundState;
import pritefen.zenratix.com.rxdayou.entity.event.ConnetRongSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.FriendAgreeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.LoginSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UpToMiEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChooseMentionMemberActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.LogoutDialogFragment;
import pritefen.zenratix.com.rxdayou.rongcloud.PritefenLocationMessageItemProvider;
import pritefen.zenratix.com.rxdayou.rongcloud.NotificationMessage;
import pritefen.zenratix.com.rxdayou.rongcloud.NotificationMessageItemProvider;
import pritefen.zenratix.com.rxdayou.rongcloud.RecallMessageItemProvider;
import pritefen.zenratix.com.rxdayou.rongcloud.RedPackageMessage;
import pritefen.zenratix.com.rxdayou.rongcloud.RedPackageMessageItemProvider;
import pritefen.zenratix.com.rxdayou.rongcloud.VoteMessage;
import pritefen.zenratix.com.rxdayou.rongcloud.VoteMessageItemProvider;
import pritefen.zenratix.com.rxdayou.service.petServices;
import pritefen.zenratix.com.rxdayou.utils.AppFrontBackHelper;
import pritefen.zenratix.com.rxdayou.widget.MLog;
import pritefen.zenratix.com.rxdayou.widget.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the RongIM connection status listener, but it is registered only in connectRong's
 * success path when currentUser is non-null.
 */
public class PritefenApplication extends Application implements RongIMClient.ConnectionStatusListener {

    public boolean isTourMaster() {
        return isTourMaster;
    }

    public void setTourMaster(boolean tourMaster) {
        isTourMaster = tourMaster;
    }

    /**
     * Plain flag with a getter and setter; nothing else in this class reads or writes it.
     */
    private boolean isTourMaster;
    private OSS oss;
    private static final String TAG = "PritefenApplication";
    private static PritefenApplication instance;
    /**
     * Created lazily by pushActivity, so it stays null until the first push. Index 0 is the
     * earliest pushed activity and the last index is the newest, which later code treats as the
     * top screen.
     */
    private volatile List<Activity> activities;
    /**
     * Set by saveUser or setCurrentUser, or restored lazily from userDao inside getCurrentUser.
     */
    User currentUser;
    UserDao userDao;
    private FriendDao friendDao;
    private UserService userService;
    private int areaId = 11;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here rather than in onCreate so classes in the secondary dex files
        // can be loaded before any other application code runs.
        super.attachBaseContext(base);
        //解决64k的问题
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once in each process of the app, and SDKs may start extra processes. The
        // heavy setup is limited to the process whose name equals the package name, so instance,
        // userDao and the OSS client stay null elsewhere.
        boolean isMainProcess = checkIsMainProcess();
        if (isMainProcess) {
            instance = this;
            userDao = new UserDao(this);
            friendDao = new FriendDao(this);

            // Cached service that initJiguang uses later; other methods fetch their own service
            // from RetrofitHelper.
            userService = RetrofitHelper.getInstance().getUserService(this);
            initOss();

            //先注册了事件管理
            EventBus.getDefault().register(this);
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            CrashReport.initCrashReport(this);
            //初始化Stetho，用于监视数据库
            Stetho.initializeWithDefaults(this);
        }

        // Registered in every process, so each process posts its own AppBackgroundState events on
        // its EventBus.
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //监听应用前后台切换
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                MLog.d("test", "应用切到前台处理");
                EventBus.getDefault().post(new AppBackgroundState(false));
            }

            @Override
            public void onBack() {
                MLog.d("test", "应用切到后台处理");
                EventBus.getDefault().post(new AppBackgroundState(true));
            }
        });
    }

    /**
     * Called from saveUser on each LoginSuccessEvent, so it must run before connectRong. It
     * registers the custom message types with their item providers, the group member and mention
     * hooks, and the Jrmf client.
     */
    private void initIM() {
        RongIM.init(this);
        RongIM.registerMessageType(RedPackageMessage.class);
        RongIM.registerMessageType(NotificationMessage.class);
        RongIM.registerMessageTemplate(new RedPackageMessageItemProvider());
        RongIM.registerMessageTemplate(new PritefenLocationMessageItemProvider());
        RongIM.registerMessageTemplate(new RecallMessageItemProvider());
        RongIM.registerMessageTemplate(new NotificationMessageItemProvider());

        /*Vote (投票)*/
        RongIM.registerMessageType(VoteMessage.class);
        RongIM.registerMessageTemplate(new VoteMessageItemProvider());


        // 消息中携带发送者的用户信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        //设置群成员逻辑
        RongIM.getInstance().setGroupMembersProvider((groupId, callback) -> {
            GroupMemberDao groupMemberDao = new GroupMemberDao(PritefenApplication.this);
            ArrayList<UserInfo> members = new ArrayList<>();
            // groupId is parsed as a long, so a non-numeric id throws NumberFormatException here.
            // An empty member list is dropped by the filter, and the callback then receives the
            // still-empty members list.
            groupMemberDao.queryMembers(Long.parseLong(groupId))
                    .filter(o -> o.size() > 0)
                    .map(groupMembers -> {
                        ArrayList<UserInfo> userInfos = new ArrayList<>(groupMembers.size());
                        for (GroupMember member : groupMembers) {
                            String userId = String.valueOf(member.getMemberId());
                            String name = member.getNickname();
                            // A member with no head image gets a null portrait Uri instead of
                            // parsing an empty string.
                            Uri uri = null;
                            if (!TextUtils.isEmpty(member.getHeadImage())) {
                                uri = Uri.parse(member.getHeadImage());
                            }
                            UserInfo userInfo = new UserInfo(userId, name, uri);
                            userInfos.add(userInfo);
                        }
                        return userInfos;
                    }).subscribe(infos -> {
                members.addAll(infos);
            });
            // The callback gets whatever members holds once subscribe returns.
            callback.onGetGroupMembersResult(members);
        });

        // The picker is started from the earliest tracked activity. The listener returns true when
        // it opens the picker and false when no activity is tracked.
        RongMentionManager.getInstance().setMentionedInputListener((conversationType, groupId) -> {
            if (activities != null && activities.size() != 0) {
                Activity activity = activities.get(0);
                Intent intent = new Intent(activity, ChooseMentionMemberActivity.class);
                intent.putExtra("conversation_type", conversationType);
                intent.putExtra("group_id", groupId);
                activity.startActivity(intent);
                return true;
            }
            return false;
        });
        // JrmfClient.init may replace the default uncaught exception handler; restore it
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        JrmfClient.init(this);
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Handlers are compared by reference. The handler that was installed before
        // JrmfClient.init is restored only if init actually replaced it.
        if (defaultHandler != currentHandler) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

    /**
     * Finishes every tracked activity whose class is not exactly the given one; subclasses are
     * finished too. Finished activities are removed from the list, and kept ones stay tracked.
     * Finally it stops petServices.
     */
    public void finishAllActivityWithout(Class<? extends Activity> activity) {
        if (activities != null && activities.size() > 0) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity1 = iterator.next();
                if (!activity1.getClass().equals(activity)) {
                    activity1.finish();
                    // Removing through the iterator keeps the loop from throwing
                    // ConcurrentModificationException. Activities of exactly the kept class stay
                    // in the list.
                    iterator.remove();
                }
            }
        }
        // petServices is stopped even when no activity was tracked.
        stopService();
    }

    /**
     * Stops petServices through Context.stopService. If the service is not running, that call
     * simply returns false.
     */
    public void stopService() {
        Intent intent = new Intent(this, petServices.class);
        Log.i("test", "stopService");
        stopService(intent);
    }

    public void finishAllActivity() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity1 : activities) {
                activity1.finish();
            }
            // The list is cleared after the loop, because removing entries inside the for-each
            // would throw. Unlike finishAllActivityWithout, this method does not stop petServices.
            activities.clear();
        }
    }

    private void initOss() {
        String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
        // A stored "oss" preference replaces the default endpoint whenever it is non-null.
        String setting = SharedPreferencesUtil.pop(this, "oss");
        if (setting != null) endpoint = setting;
        // Request signing is delegated to the server through userService.getOss(content).
        // signContent returns whatever the subscription has appended to signBuffer by the time
        // subscribe returns; an error appends nothing.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                StringBuffer signBuffer = new StringBuffer();
                UserService userService = RetrofitHelper.getInstance().getUserService(getApplicationContext());
                userService.getOss(content)
                        .subscribe(sign -> {
                            signBuffer.append((String) sign.getData());
                        }, throwable -> {
                            throwable.printStackTrace();
                        });
                return signBuffer.toString();
            }
        };

        // An IP endpoint (as the "oss" setting may name) is reached path-style, with the Host
        // header taken from ipWithHeader; official endpoints ignore it.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }

    public OSS getOss() {
        return oss;
    }

    /**
     * Runs on the main thread. It takes the newly agreed friend off the RongIM blacklist only
     * while a user is loaded, and both result callbacks are empty, so failures are ignored. The
     * same event also reaches onAddFriend.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onFriendAgree(FriendAgreeEvent friendAgreeEvent) {
        if (currentUser != null) {
            RongIM.getInstance().removeFromBlacklist(String.valueOf(friendAgreeEvent.getFriendId()), new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /*事件总线，用与更新密友信息*/
    @Subscribe
    public void onUpToMiyou(UpToMiEvent upToMiEvent) {
        // Runs on the posting thread. The "mi" and "da" lists are fetched by two independent IO
        // requests, so one failing does not stop the other. Each list is saved under its own type
        // only when statusCode is 1, and nothing is fetched while ChatManagerActivity is tracked.
        if (!PritefenApplication.getInstance().checkActivity(ChatManagerActivity.class)) {
            FriendService friendService = RetrofitHelper.getInstance().getFriendService(this);
            friendService.queryFriends("mi")
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> {
                        if (model.getStatusCode() == 1) {
                            List<FriendDB> friendDBS = FriendDB.convertToDb(model.getData());
                            // The save starts only when this subscribe call is made.
                            friendDao.saveFriends(friendDBS, "mi").subscribe();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
            friendService.queryFriends("da")
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> {
                        if (model.getStatusCode() == 1) {
                            List<FriendDB> friendDBS = FriendDB.convertToDb(model.getData());
                            friendDao.saveFriends(friendDBS, "da").subscribe();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    @Subscribe
    public void onAddFriend(FriendAgreeEvent friendAgreeEvent) {
        // Receives the same FriendAgreeEvent as onFriendAgree but reloads only the friend type the
        // event carries. It applies the same ChatManagerActivity check and the same statusCode 1
        // rule as onUpToMiyou.
        if (!PritefenApplication.getInstance().checkActivity(ChatManagerActivity.class)) {
            FriendService friendService = RetrofitHelper.getInstance().getFriendService(this);
            friendService.queryFriends(friendAgreeEvent.getFriendType())
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> {
                        if (model.getStatusCode() == 1) {
                            List<FriendDB> friendDBS = FriendDB.convertToDb(model.getData());
                            friendDao.saveFriends(friendDBS, friendAgreeEvent.getFriendType()).subscribe();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    @Subscribe
    public void onAddGroup(RefreshQunzuEvent event) {
        // Reloads the group list after a RefreshQunzuEvent unless ChatManagerActivity is tracked.
        if (!PritefenApplication.getInstance().checkActivity(ChatManagerActivity.class)) {
            QunzuService qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
            qunzuService.queryQunzu()
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> {
                        if (model.getStatusCode() == 1) {
                            QunzuDao qunzuDao = new QunzuDao(this);
                            // There is no observeOn, so this runs on the IO thread. getCurrentUser
                            // may load the user from the database here if none is cached.
                            qunzuDao.saveQunzus(getCurrentUser().getDyuu(), model.getData()).subscribe();
                        }
                    }, Throwable::printStackTrace);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void saveUser(LoginSuccessEvent event) {
        // The order matters: RongIM is initialized before connecting, and currentUser is set
        // before connectRongNoToken so that connectRong's success path finds it and installs the
        // user info providers. The "lastLogin" and "logout" preferences are written each time a
        // login event arrives.
        initIM();
        initJiguang(event.getUser().getDyuu());
        currentUser = event.getUser();
        userDao.smartSave(currentUser);
        SharedPreferencesUtil.push(getApplicationContext(), "lastLogin", String.valueOf(event.getUser().getDyuu()));
        SharedPreferencesUtil.push(getInstance(), "logout", "false");
        connectRongNoToken();

    }

    public void connectRongNoToken() {
        UserService userService = RetrofitHelper.getInstance().getUserService(this);
        // doOnNext runs on the IO thread and caches the token under "token_" plus the dyuu.
        // getCurrentUser later reads that key to reconnect after a restart without fetching a new
        // token.
        userService.getRcToken()
                .doOnNext(rcTokenHttpModel -> {
                    if (rcTokenHttpModel.getStatusCode() == 1) {
                        RcToken rcToken = rcTokenHttpModel.getData();
                        SharedPreferencesUtil.push(this, "token_" + rcToken.getDyuu(), rcToken.getToken());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rcTokenHttpModel -> {
                    if (rcTokenHttpModel.getStatusCode() == 1) {
                        connectRong(rcTokenHttpModel.getData().getToken(), userId -> {
                            MLog.d("用户" + userId + "链接融云成功");
                        });
                    } else {
                        // A status other than 1 is turned into a toast, with the message text
                        // resolved from the response code through ResourceUtils.
                        String msg = ResourceUtils.getString(this, rcTokenHttpModel.getCode());
                        MyToast.show(this, msg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    MyToast.show(this, throwable.getMessage());
                });
    }

    private void initJiguang(long dyuu) {
        // The alias is the user id as a string. Once the alias callback fires, getPush is called
        // whatever result the callback reports, and the response body is ignored.
        JPushInterface.setAlias(this, String.valueOf(dyuu), (i, s, set) -> {
            userService.getPush()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        });
    }

    public void connectRong(String token, ConnectRongCallBack callBack) {
        // The caller's callback is invoked only on success; onTokenIncorrect and onError never
        // call it.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String userid) {

                Log.d("PritefenApplication", "用户id为" + userid + "连接融云成功！");
                // Without a loaded user, only the receive listener, the success event and the
                // callback below run.
                if (currentUser != null) {
                    // This also turns on the new-message and unread icons. The provider it
                    // installs is replaced by the database-backed provider set a few statements
                    // later.
                    setRongUserInfoProvider(currentUser);
                    RongIM.setConnectionStatusListener(PritefenApplication.this);
                    Uri uri;
                    try {
                        // Uri.parse throws on a null head image, so that case falls back to
                        // Uri.EMPTY.
                        uri = Uri.parse(currentUser.getHeadImage());
                    } catch (Exception e) {
                        uri = Uri.EMPTY;
                    }
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, currentUser.getNickname(), uri));
                    // Only numeric ids are looked up in userDao; other ids and unknown users yield
                    // null. The true argument asks RongIM to cache the results.
                    RongIM.setUserInfoProvider(userId -> {
                        UserInfo userInfo = null;
                        if (RegUtil.isNumber(userId)) {
                            long currentUserId = Long.parseLong(userId);
                            User user = userDao.queryUser(currentUserId);
                            if (user != null) {
                                Uri headIcon = null;
                                if (user.getHeadImage() != null) {
                                    headIcon = Uri.parse(user.getHeadImage());
                                }
                                userInfo = new UserInfo(userId, user.getNickname(), headIcon);
                            }
                        }
                        return userInfo;
                    }, true);

                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }
                RongIM.setOnReceiveMessageListener((message, i) -> {
                    // Every received message is reposted unchanged on EventBus, so subscribers on
                    // the message type see each one.
                    EventBus.getDefault().post(message);
                    Log.i("test", "false");

                    return false;
                });
                EventBus.getDefault().post(new ConnetRongSuccessEvent());
                // userid is parsed as a long, so a non-numeric id would throw
                // NumberFormatException before the callback runs.
                callBack.onSuccess(Long.parseLong(userid));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The error code's integer value is only logged.
                int msgCode = errorCode.getValue();
                MLog.e("Rong", "errorMsg=" + msgCode);

            }
        });
    }

    /**
     * Called only after a successful connection, with the RongIM user id parsed as a long.
     */
    public interface ConnectRongCallBack {
        void onSuccess(long userid);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onConnectRongSuccess(ConnetRongSuccessEvent event) {
        // Every successful connection resets the extension module to type 0.
        changeModuleType(0);
    }

    /**
     * 修改扩展模式
     *
     * @param type 扩展模式类型
     */
    public void changeModuleType(int type) {
        // Every module in the returned list is unregistered first, so the new
        // PritefenExtensionModule is not registered alongside earlier ones.
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        if (modules != null && modules.size() > 0) {

            for (int i = 0; i < modules.size(); i++) {

                IExtensionModule module = modules.get(i);

                RongExtensionManager.getInstance().unregisterExtensionModule(module);
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new PritefenExtensionModule(type));
    }

    public void setRongUserInfoProvider(User user) {
        // The provider ignores the requested id and always returns this user's dyuu, nickname and
        // head image. A head image that fails to parse leaves the Uri null. The false argument
        // turns off caching.
        RongIM.setUserInfoProvider(userId -> {
            Uri uri = null;
            try {
                uri = Uri.parse(user.getHeadImage());
            } catch (Exception e) {

            }
            UserInfo userInfo = new UserInfo(user.getDyuu() + "", user.getNickname(), uri);
            return userInfo;
        }, false);
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
    }

    /**
     * Set only in the main process's onCreate, so it returns null in any other process.
     */
    public static PritefenApplication getInstance() {
        return instance;
    }

    /**
     * 压入Activity
     *
     * @param activity activity
     */
    public void pushActivity(Activity activity) {
        // Duplicates are allowed: pushing the same activity twice adds two entries, and
        // popActivity's remove(Object) drops only the first one.
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public Activity getCurrentActivity() {
        // Returns the most recently pushed activity, so the list must be non-null and non-empty.
        return activities.get(activities.size() - 1);
    }

    /**
     * Matches the exact class only, so subclasses do not count. Iteration holds the list's
     * monitor.
     */
    public boolean checkActivity(Class<? extends Activity> activityCls) {
        boolean contain = false;
        if (activities != null) {
            synchronized (activities) {
                for (Activity activity : activities) {
                    if (activity.getClass().equals(activityCls)) {
                        contain = true;
                        break;
                    }
                }
            }
        }
        return contain;
    }


    public User getCurrentUser() {
        // After a process restart this restores the last user from the database. If a token is
        // cached for that user, it starts connectRong and returns without waiting for the
        // connection. If no user is stored it returns null, and currentUser stays null, so the
        // next call queries the database again.
        if (currentUser == null) {
            currentUser = userDao.queryLastUser();
            if (currentUser == null) return null;
            String lastToken = SharedPreferencesUtil.pop(this, "token_" + currentUser.getDyuu());
            if (TextUtils.isEmpty(lastToken)) return currentUser;
            connectRong(lastToken, userId -> {
                Log.d("TAG", "用户" + userId + "连接融云成功！");
            });
        }
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }


    private boolean checkIsMainProcess() {
        String packageName = getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        // A null process name makes equals return false, so the process is treated as a non-main
        // one. A secondary process named like "pkg:remote" also fails this check.
        return packageName.equals(processName);
    }

    private String getProcessName(int pid) {
        BufferedReader bufferedReader = null;
        try {
            // cmdline holds the command arguments separated by NUL characters. readLine can
            // therefore return "pkg\0", and trim strips that NUL because it is at or below a
            // space.
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = bufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when reading fails; the exception is printed and null is returned.
        return null;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {


        // Only KICKED_OFFLINE_BY_OTHER_CLIENT triggers any action; the other states fall through
        // without effect.
        switch (connectionStatus) {


            case NETWORK_UNAVAILABLE:

                //网络不可用
                break;
            case CONNECTED:

                //连接成功。
                break;
            case DISCONNECTED:

                //断开连接。
                break;
            case CONNECTING:
                //连接中。
                break;

            case KICKED_OFFLINE_BY_OTHER_CLIENT:

                //用户账户在其他设备登录，本机会被踢掉线
                JPushInterface.setAlias(this, "0", (i, s, set) -> {
                });
                showLogoutDialogOnTopActivity();
                break;
        }
    }

    private void showLogoutDialogOnTopActivity() {
        // Shows the dialog on the newest tracked activity. This requires that the list was
        // created, and it casts that activity to FragmentActivity.
        int size = activities.size();
        if (size != 0) {
            Activity activity = activities.get(size - 1);
            if (activity != null) {
                new LogoutDialogFragment().show(((FragmentActivity) activity).getSupportFragmentManager());
            }
        }
    }

    public boolean isLunarSetting() {
        // Returns true only when the locale resolves to "zh-CN" or "zh-TW". For example, zh_HK
        // resolves to plain "zh" and gives false.
        String language = getLanguageEnv();
        if (language != null && (language.trim().equals("zh-CN") || language.trim().equals("zh-TW")))
            return true;
        return false;
    }

    private String getLanguageEnv() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // The country is lowercased before comparison, so zh_CN becomes "zh-CN" and pt_BR becomes
        // "pt-BR". Other locales keep only the language code: en_US gives "en".
        String country = l.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }

        return language;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isBackground(Context context) {
        // Scans the running processes for the entry whose name equals the package name. Any
        // importance other than IMPORTANCE_FOREGROUND counts as background. If no entry matches,
        // the method returns false.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
