package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenratix.pritefen.R;
import com.jrmf360.rplib.JrmfRpClient;
import com.jrmf360.rplib.http.model.BaseModel;
import com.jrmf360.tools.http.OkHttpModelCallBack;
import com.jrmf360.walletlib.JrmfWalletClient;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.EncUtil;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.PopMenuItem;
import pritefen.zenratix.com.rxdayou.entity.RcToken;
import pritefen.zenratix.com.rxdayou.entity.RongToken;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.AssistShowPet;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.ChangeAssistVisiablity;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.PetServicesDestory;
import pritefen.zenratix.com.rxdayou.entity.event.ClearNotificationEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ContactsManagerTitleChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.DongtaiNumberChange;
import pritefen.zenratix.com.rxdayou.entity.event.JumpEvent;
import pritefen.zenratix.com.rxdayou.entity.event.LoginSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UserInfoChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ViewPagerPageChangeEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.RongDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ContactsManagerFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ConversationListFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.DuanbolistFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.myProfileFragment;
import pritefen.zenratix.com.rxdayou.service.KeepLiveService;
import pritefen.zenratix.com.rxdayou.service.petServices;
import pritefen.zenratix.com.rxdayou.view.ChatManagerView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话、联系人、短波列表和个人资料页面的管理主界面
 *
 */

public class ChatManagerActivity extends BasePresenterActivity<ChatManagerView>{
    private BroadcastReceiver broadcastReceiver;
    private RongDao rongDao;
    private UserService userService;
    private User currentUser;
    private String contactsManagerTitleText;
    private String  downloadUrl;

    /**
     * Matched in onActivityResult to recognise the return from the overlay settings screen.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE=1234;

    @Override
    public Class<ChatManagerView> getPresenterClass() {
        return ChatManagerView.class;
    }

    /**
     * 处理新的Intent，根据携带的跳转信息打开相应的界面
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        dealIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are reread on every resume so notices stored while another screen was open are
        // shown.
        refreshNewNotificationCount();
    }

    /**设置短波动态的未读数量
     * 注意：此处为EventBus的监听方法
     *
     * @param dongtaiNumberChange 未读信息变化的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMessage(DongtaiNumberChange dongtaiNumberChange){
        //通知View刷新数量
        mView.setRbShortPlayMessageCount(dongtaiNumberChange.getNub());
    }

    /**
     * Any Message posted on the bus triggers a recount rather than an incremental update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageArrive(Message message){
        refreshUnreadCount();
    }

    public void postNotification(Message message) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //定义notification
        Notification.Builder builder=new Notification.Builder(this);
        //点击消息跳转
        Intent i=new Intent(this,ChatManagerActivity.class);
        // 当另外的intent调用这个intent的时候，这个intend会更新
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,i,PendingIntent.FLAG_UPDATE_CURRENT);
        //设置点击事件
        builder.setContentIntent(pendingIntent);
        //设置icon
        builder.setSmallIcon(R.mipmap.ic_logo_blue);
        //设置标题
        builder.setContentTitle("有新消息");
        //设置文本内容
        builder.setContentText(getMessageKind(message.getContent())+"");
        //设置通知时间，默认为系统发出通知的时间，需设置可调用setWhen()
        builder.setWhen(System.currentTimeMillis());
        //是否允许自动取消
        builder.setAutoCancel(true);
        //设置显示在通知栏上的文字
        builder.setTicker("new message");
        builder.setOngoing(true);
        //不设置默认为系统右下角显示的数字
        builder.setNumber(20);

        Notification notification=null;
        //下面部分用于获取builder的build()
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }

        //设置标志,通知不可被清除
        notification.flags=Notification.FLAG_NO_CLEAR;
        // A fixed id of 1 means each new post replaces the previous notification instead of adding
        // another.
        notificationManager.notify(1,notification);
    }

    /**
     * Text messages show their own content. Images, voice, rich content and anything else show a
     * fixed label.
     */
    private String getMessageKind(MessageContent content){
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    Log.d("TEST", "onSent-TextMessage:" + textMessage.getContent());
                    return textMessage.getContent().toString();
                } else if (content instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) content;
                    Log.d("TEST", "onSent-ImageMessage:" + imageMessage.getRemoteUri());
                    return "[图片]";
                } else if (content instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) content;
                    Log.d("TEST", "onSent-voiceMessage:" + voiceMessage.getUri().toString());
                    return "[语音消息]";
                } else if (content instanceof RichContentMessage) {
                    RichContentMessage richContentMessage = (RichContentMessage) content;
                    Log.d("TEST", "onSent-RichContentMessage:" + richContentMessage.getContent());
                    return "[图文消息]";
                } else {
                    Log.d("TEST", "onSent-其他消息，自己来判断处理");
                    return "[其他消息]";
                }
    }

    /**清除已保存的好友通知和群通知数量
     * 注意：此处为EventBus的监听方法
     * @param clearNotificationEvent 清除通知的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shuoldClearNotification(ClearNotificationEvent clearNotificationEvent){
        // The keys and contexts here must match those read in refreshNewNotificationCount. Both
        // counters are reset to the string "0".
        SharedPreferencesUtil.push(PritefenApplication.getInstance(),"groupNotice","0");
        SharedPreferencesUtil.push(this,"newNotifycations","0");
    }

    /**
     * 从SharedPreferences中读取好友通知和群通知的数量，同时设置未读数量
     */
    private void refreshNewNotificationCount(){
        String groupNoticeStr=SharedPreferencesUtil.pop(PritefenApplication.getInstance(),"groupNotice");
        String friendNoticeStr=SharedPreferencesUtil.pop(this,"newNotifycations");
        int groupNoticeInt=0;
        int friendNoticeInt=0;
        //解析字符串
        if(RegUtil.isNumber(groupNoticeStr)){
            groupNoticeInt=Integer.parseInt(groupNoticeStr);
        }
        if(RegUtil.isNumber(friendNoticeStr)){
            friendNoticeInt=Integer.parseInt(friendNoticeStr);
        }
        mView.setNewNotificationCount(groupNoticeInt+friendNoticeInt);

    }


    /**
     * 刷新未读会话的数量
     */
    private void refreshUnreadCount(){
        // Only private and group conversations are counted.
        RongIM.getInstance().getUnreadCount(new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP},new RongIMClient.ResultCallback<Integer>(){
            @Override
            public void onSuccess(final Integer unreadCount) {
                // The callback is moved onto the main looper before it touches the view. A null
                // count is shown as 0.
                new Handler(Looper.getMainLooper()).post(() -> mView.setUnreadMessageCount(unreadCount==null?0:unreadCount));

            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

    }

    /**
     * 在Activity中调用setData进行数据初始化，并检查应用版本
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*处理融云推送过来的信息
        Activity首次创建时不会执行onNewIntent，因此在此调用一次
         */
        dealIntent(getIntent());

        contactsManagerTitleText=getString(R.string.mi_you);
        rongDao=new RongDao(this);
        userService=RetrofitHelper.getInstance().getUserService(this);
        currentUser=PritefenApplication.getInstance().getCurrentUser();
        setData();
        String my_version =SharedPreferencesUtil.pop(this,"app_version");
        String old_version= String.valueOf(57);
        userService = RetrofitHelper.getInstance().getUserService(this);
        userService.init()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model-> {
                            if (model.getStatusCode() == 1) {
                                // The response data is read as a map with the keys appVersion and
                                // appUrl.
                                Map<String, String> map = (Map) model.getData();
                                String url = map.get("appVersion");
                                //获取app版本号
                                PackageManager packageManager = getPackageManager();
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                String version = packageInfo.versionName;
                                //版本号比较
                                String cc=version;
                                // url holds the server's appVersion value. Any difference from the
                                // installed versionName prompts an update, not only a higher one.
                                if (!url.equals(cc)) {
                                    downloadUrl = map.get("appUrl");
                                    // The download starts only after the user confirms the dialog
                                    // and then grants storage access, because the apk is written
                                    // to external storage.
                                    mView.showChooseDownloadDialog(view -> {
                                        RxPermissions rxPermissions = new RxPermissions(ChatManagerActivity.this);
                                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .subscribe(granted -> {
                                                    if (granted) { // Always true pre-M
                                                        startDownload(downloadUrl, url);
                                                    }
                                                });
                                    });
                                }
                            }
                        },
                        errorConsumer::accept);
        // The assistant is started at launch only when its setting is on. Later toggles arrive
        // through onAssistVisiableChanged.
        if(SharedPreferencesUtil.getBooleanConfig(this,getString(R.string.key_mishu))){
            requestDrawOverLays();
        }
    }

    /**
     * 处理秘书服务的显示
     */
    @Subscribe
    public void onAssistVisiableChanged(ChangeAssistVisiablity changeAssistVisiablity){
        MLog.i("PET","changeAssistVisiablity"+changeAssistVisiablity.isVisable()+"requestDrawOverLays");
        if(changeAssistVisiablity.isVisable()){
            requestDrawOverLays();
        }
    }


    /**
     * 记录创建桌面宠物服务的状态
     */
    private boolean isPetStarted=false;
    /**
     * The flag is also set by startServices and cleared when the pet service reports it was
     * destroyed.
     */
    public void setIsPetStarted(boolean isPetStarted) {
        this.isPetStarted = isPetStarted;
    }
    @Subscribe
    public void onPetServiceDestory(PetServicesDestory petServicesDestory){
        setIsPetStarted(false);
    }

    /**
     * 检查并请求OverlayPermission权限
     */
    public void requestDrawOverLays() {
        // Before API 23 the overlay permission is not granted at runtime, so the services start
        // without a check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                MLog.d("test",">申请中");
            }else{
                MLog.d("test",">6.0has permit");
                startServices();
            }
        } else {
            startServices();
            MLog.d("test","<6.0has permit");
        }
    }

    /**
     * This request code is only issued on the API 23+ path of requestDrawOverLays, which is why
     * canDrawOverlays is called here without a version check.
     */
    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outcome is decided by checking canDrawOverlays again, not by resultCode, because the
        // settings screen does not report the user's choice through it.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                MLog.i("test",">申请失败");
                Toast.makeText(this, "小秘书需要悬浮窗权限，否则此功能将不能使用！", Toast.LENGTH_SHORT).show();
            } else {
                MLog.i("test",">申请成功");
                startServices();
            }
        }
    }

    /**
     * 启动桌面宠物服务，如果是8.0以下就多启动一个服务；已启动时只显示宠物
     */
    private void startServices(){
        // isPetStarted is cleared only by the PetServicesDestory event. While it is set, a second
        // request just asks the running pet to show itself.
        if(!isPetStarted){
            Intent intent = new Intent(this, petServices.class);
            startService(intent);
            isPetStarted = true;
            if (Build.VERSION.SDK_INT < 26) {
                Intent innerServiceIntent = new Intent(this, KeepLiveService.InnerService.class);
                startService(innerServiceIntent);
            }
        }else {
            EventBus.getDefault().post(new AssistShowPet());
        }
    }

    /**
     * 下载韵友最新版
     *
     * @param appUrl   app下载地址
     * @param version  app  版本
     */
    private void startDownload(String appUrl, String version) {
        //检查是否已经下载了，如果已经下载了，就直接安装，如果没有下载就进行下载
        String path = android.os.Environment.getExternalStorageDirectory() + "/download/" + "pritefen.apk";
        // This path must stay identical to the destination set on the request and to the one
        // rebuilt in install. For version "2.1" all three resolve to pritefen/download/pritefen2.1.apk
        // under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "/pritefen/download/pritefen"+version+".apk");
        if (file.exists()) {
            install(ChatManagerActivity.this, version);
        } else {
            //第一步：创建下载管理器，需要通过Context.getSystemService(Context.DOWNLOAD_SERVICE)的方式来获取。
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            //第二步：创建下载请求，通过Uri的路径来设置下载的路径：app要升级的下载地址
            Uri uri = Uri.parse(appUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Writes the file that the exists check above and install look for. If one of the
            // three paths changes, all must change together.
            request.setDestinationInExternalPublicDir("pritefen", "/download/pritefen"+version+".apk");
            // 下载时在通知栏可见
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //第三步：将下载请求放入队列
            final long downloadId = manager.enqueue(request);
            //第四步：获得下载的文件Uri
            Uri downloadFileUrl = manager.getUriForDownloadedFile(downloadId);

            //注册相应的广播,监听文件下载状态变化
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long quedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so only
                    // the id returned by enqueue triggers the install. A missing extra yields -1.
                    if (quedDownloadId == downloadId) {
                        install(context, version);
                    }
                }
            };
            registerReceiver(broadcastReceiver, filter);
        }
    }

    private void install(Context context, String version) {
        File apkFile = new File(Environment.getExternalStorageDirectory(), "/pritefen/download/pritefen"+version+".apk");
        // The file is deleted when its signature does not match, so the next startDownload for the
        // same version finds no file and downloads it again instead of retrying the same archive.
        if (!isSignedAsThisApp(context, apkFile)) {
            apkFile.delete();
            return;
        }
        // The authority must match the FileProvider declared for this app. getUriForFile throws
        // when the file lies outside that provider's configured paths, even below N where this uri
        // is not used.
        Uri uri = FileProvider.getUriForFile(context, "com.zenratix.pritefen.FileProvider", apkFile);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }

    @SuppressWarnings("deprecation")
    private boolean isSignedAsThisApp(Context context, File apkFile) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * 根据intent携带的消息打开相应的界面
     * @param intent 用于携带跳转信息
     */
    private void dealIntent(Intent intent){
        if(intent!=null){
            // A missing extra gives -1 and is ignored, as are codes not listed below. 1001 and
            // 1007 open the same page.
            int type=intent.getIntExtra("jump",-1);
            if(type>=0){
                switch (type){
                    case Constants.JUMP_TO_ADD_MIYOU:
                        toActivity(SearchMiyouActivity.class);
                        break;
                    case Constants.JUMP_TO_ADD_PRITEFEN:
                        toActivity(SearchPritefenActivity.class);
                        break;
                    case Constants.JUMP_TO_MIYOU:
                    case Constants.JUMP_TO_PRITEFEN:
                        //切换到联系人页面后再分发跳转事件
                        new Handler().post(() ->{
                            mView.setCurrentPage(1);
                            EventBus.getDefault().post(new JumpEvent(type));
                        });
                        break;
                    case Constants.JUMP_TO_FIND_PRITEFEN:
                        toActivity(SearchPritefenActivity.class);
                        break;
                }
            }
        }
    }

    /**
     * 接收到EventBus的事件：用户信息更改之后，更新用户头像
     * @param userInfoChangeEvent 用户信息更改事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(UserInfoChangeEvent userInfoChangeEvent){
        mView.setPortraitImage(userInfoChangeEvent.getUser().getHeadImage());
    }

    /**
     * 接收到EventBus的事件：登录成功后，设置用户数据
     * @param loginSuccessEvent 登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent loginSuccessEvent){
        currentUser=loginSuccessEvent.getUser();
        setData();
    }

    /**
     * 接受到融云推送的事件：当融云推送消息后通过此方法接收，然后跳转到对应的会话
     * @param pushNotificationMessage 融云推送的通知消息对象
     *                                sticky：粘性事件，即说这条消息要一直保留，直到有被此post代替。但是此粘性事件不用时必须要手动移除，否则每次注册之后都会被调用一次
     *                                threadMode：MAIN：在UI线程执行此方法
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void shouldStartConversation(PushNotificationMessage pushNotificationMessage){
        // The sticky event is removed first. Otherwise every later registration of this subscriber
        // would receive it again and reopen the conversation.
        EventBus.getDefault().removeStickyEvent(pushNotificationMessage);//移除当前的粘性事件
        String targetId=pushNotificationMessage.getTargetId();
        RongPushClient.ConversationType conversationType=pushNotificationMessage.getConversationType();
        // Only value 1 opens a private conversation. Every other push type is opened as a group
        // conversation.
        if(conversationType.getValue()==1){
            RongIM.getInstance().startConversation(this,Conversation.ConversationType.PRIVATE,targetId,"");
        }else{
            RongIM.getInstance().startConversation(this,Conversation.ConversationType.GROUP,targetId,"");
        }
    }
    /**
     * 此处只在ContactsManager中生效，用于更改标题栏文字
     * ContactsManagerFragment中的控件改变时，联系人页的标题栏文字也需要一起改变
     * 此处使用了EventBus的注册方法
     * 自适应标题，根据用户选择的标签变化而变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsManagerTitleChange(ContactsManagerTitleChangeEvent contactsManagerTitleChangeEvent){
        contactsManagerTitleText =contactsManagerTitleChangeEvent.getTitle();
        // The title is always stored but applied only while the contacts page is shown. Otherwise
        // the page-change handler applies it when page 1 is selected.
        if(mView.getCurrentPage()==1) mView.setTitleText(contactsManagerTitleText);
    }

    /**
     * 根据页面切换事件，动态设置标题文字，通过传递过来的View的引用而获取相应的View是哪个
     * @param viewPagerPageChangeEvent 此类中封装了相关页面变化的事件信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsManagerPageChange(ViewPagerPageChangeEvent viewPagerPageChangeEvent){
        // Events from other views are ignored. Page 3 has no case, so the profile page keeps the
        // previous title.
        if(mView==viewPagerPageChangeEvent.getMvpView()){
            switch (viewPagerPageChangeEvent.getId()){
                case 0:mView.setTitleText(getString(R.string.message));break;
                case 1:mView.setTitleText(contactsManagerTitleText);break;
                case 2:mView.setTitleText(getString(R.string.seeding));break;
            }
        }

    }

    /**
     * 点击事件的总分发
     * @param view 触发事件的View
     */
    @Override
    protected void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_portrait:
                toMyInfoPage();
                break;
            case R.id.tv_main_page:
                toActivity(MainActivity.class);
                break;
            case R.id.bt_add_friend:
                List<PopMenuItem> list=obtainPopupData();
                mView.showPopupList(list);
                break;
        }
    }
    /*打开个人信息页面*/
    private void toMyInfoPage(){
        Bundle bundle=new Bundle();
        bundle.putParcelable("user",PritefenApplication.getInstance().getCurrentUser());
        toActivity(ChatFriendInfoActivity.class,bundle);
    }

    /**
     * 接受EventBus的事件：监听popupList的点击事件
     * @param onItemClickEvent 实现了数据绑定的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePopupItemClick(OnItemClickEvent<Integer> onItemClickEvent){
        // Only clicks from this activity's popup are handled. Indexes 0–3 follow the item order
        // built in obtainPopupData, and the popup closes for any index.
        if(onItemClickEvent.getMvpView()==mView){
            switch (onItemClickEvent.getData()){
                case 0:toSearchMiyou();break;
                case 1:toSearchPritefen();break;
                case 2:toSearchQunzu();break;
                case 3:toCreateQunzu();break;
            }
            mView.dismissPopupList();
        }
    }
    /*打开钱包页面*/
    private void toMyWallet(){
        String userId = String.valueOf(currentUser.getDyuu());
        String username =currentUser.getNickname();
        String mJrmfToken =  EncUtil.md5(userId+"JRMF_APP_SECRET_PLACEHOLDER");
        JrmfWalletClient.intentWallet( this,  userId, mJrmfToken,  username, currentUser.getHeadImage());
        JrmfRpClient.updateUserInfo( this,  userId, mJrmfToken, username, currentUser.getHeadImage(), new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
    /*打开搜索嗲油页面*/
    private void toSearchPritefen(){
        toActivity(SearchPritefenActivity.class);
    }
    /*打开搜索秘友页面*/
    private void toSearchMiyou(){
        toActivity(SearchMiyouActivity.class);
    }
    /*打开搜索群组页面*/
    private void toSearchQunzu(){
        toActivity(SearchQunzuActivity.class);
    }

    /*创建新群组*/
    private void toCreateQunzu(){
        toActivity(CreateQunzuActivity.class);
    }

    /*产生下拉列表的数据*/
    private List<PopMenuItem> obtainPopupData(){
        // The order of these four items must match the switch in onReceivePopupItemClick.
        String[] itemText=new String[]{getString(R.string.add_miyou),getString(R.string.add_pritefen),getString(R.string.add_into_group),getString(R.string.create_qunzu)};
        ArrayList<Drawable> itemDrawable=new ArrayList<>();
        ArrayList<PopMenuItem> popMenuItems=new ArrayList<>();
        itemDrawable.add(ContextCompat.getDrawable(this,R.mipmap.pic_miyou));
        itemDrawable.add(ContextCompat.getDrawable(this,R.mipmap.pic_people));
        itemDrawable.add(ContextCompat.getDrawable(this,R.mipmap.ic_qun_logo));
        itemDrawable.add(ContextCompat.getDrawable(this,R.mipmap.ic_qun_logo));
        popMenuItems.add(new PopMenuItem(itemText[0],itemDrawable.get(0)));
        popMenuItems.add(new PopMenuItem(itemText[1],itemDrawable.get(1)));
        popMenuItems.add(new PopMenuItem(itemText[2],itemDrawable.get(2)));
        popMenuItems.add(new PopMenuItem(itemText[3],itemDrawable.get(3)));
        return popMenuItems;
    }




    /**
     * 设置Activity的数据：用户头像、各个页面以及融云连接
     */
    private void setData(){
        // Called from onCreate and again after login, so the fragment list is rebuilt each time.
        // The token lookup runs only when a user is present.
        if(currentUser!=null)mView.setPortraitImage(currentUser.getHeadImage());

        // The order is fixed. Index 1 must stay the contacts page, because dealIntent and the
        // title handlers address it by that number.
        List<Fragment> fragmentList=new ArrayList<>();

        fragmentList.add(new ConversationListFragment());
        fragmentList.add(new ContactsManagerFragment());
        fragmentList.add(new DuanbolistFragment());
        fragmentList.add(new myProfileFragment());


        mView.setFragmentsData(fragmentList);

        if(currentUser!=null){
            rongDao.queryTokenById(currentUser.getDyuu())
                    .compose(this.applyIOSchedulersAndLifecycle())
                    .subscribe(optionalRongToken -> {
                                // When no token is stored locally, a new one is fetched from the
                                // network instead of connecting.
                                RongToken rongToken = optionalRongToken.get();
                                if(rongToken!=null){
                                    //如果不是空的
                                    String token=optionalRongToken.get().getToken();
                                    connectIM(token);
                                }else{
                                    //当融云的Token为空时，从网络下载
                                    queryTokenFromNetwork();
                                }
                            },
                            Throwable::printStackTrace);
        }
    }

    /**
     * 从网络获取Token，存入数据库中，然后再执行联网操作
     */
    private void queryTokenFromNetwork(){
        if(currentUser!=null){
            userService.getRcToken()
                    .compose(this.applyIOSchedulersAndLifecycle())
                    .subscribe(
                            model -> {
                                if (model.getStatusCode() == 1) {
                                    //解析聊天Token数据
                                    RcToken rcToken=model.getData();    //用于封装Gson解析数据
                                    RongToken rongToken=new RongToken().convert(rcToken);//据此创建融云表的对象
                                    //将融云Token存储到数据库中
                                    rongDao.save(rongToken)       //存储到数据库
                                            .compose(this.applyIOSchedulersAndLifecycle())
                                            .subscribe();
                                    connectIM(rongToken.getToken());

                                } else {
                                    // The error text is looked up from the response code.
                                    String msg = ResourceUtils.getString(getApplicationContext(),model.getCode());
                                    mView.showErrorMsg(msg);
                                }
                            },
                            errorConsumer::accept
                    );
        }
    }

    /**
     * 连接融云IM
     * @param token 融云Token
     */
    private void connectIM(String token){
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
             * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
             */
            @Override
            public void onTokenIncorrect() {
                MLog.d("连接融云失败！token不正确");
                // A rejected token is replaced from the network, which stores the new token and
                // connects again.
                queryTokenFromNetwork();

            }
            /**
             * 连接融云成功
             * @param userid 当前用户id
             */
            @Override
            public void onSuccess(String userid) {
                MLog.d("连接融云成功！");
                // The unread count is only meaningful once connected, so it is refreshed here.
                refreshUnreadCount();

            }

            /**
             * 连接融云失败
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                MLog.d("连接融云失败！errorCode="+errorCode);

            }
        });
    }

}
