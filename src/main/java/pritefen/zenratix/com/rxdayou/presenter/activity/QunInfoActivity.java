/*
 * Drives a group's profile screen: it takes the group from saved state or the launching intent,
 * shows it through mView, and loads the member list from the local database first and then from
 * the network. The qunzu field is the shared current group: its id keys every request, and its
 * role decides which actions open up. The exit button dissolves the group for the "master" role
 * and otherwise quits or applies to join. The group card is edited in a shared editor whose result
 * returns as an EventBus event. A new logo goes through TakePhoto crop and compression, an OSS
 * upload, then a server update, with events sent so other screens stay in sync.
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

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.CheckChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.DissolutionOrExistEvent;
import pritefen.zenratix.com.rxdayou.entity.event.EditSingleInfoEvent;
import pritefen.zenratix.com.rxdayou.entity.event.QunInfoChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.QunzuUpdateEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.GroupMemberDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.RongService;
import pritefen.zenratix.com.rxdayou.view.QunInfoView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群资料页面Presenter
 */

public class QunInfoActivity extends TakePhotoActivity<QunInfoView> {
    /**
     * Current group. It is replaced by matching QunInfoChangeEvents and by a local record found in
     * updateShowQunInfo, saved under "qunzu" in instance state, and its group id keys every server
     * and Rong call.
     */
    private Qunzu qunzu;
    /**
     * Last member list loaded from the database or network. It stays null until a load finishes or
     * state is restored, and is passed as-is to the members page.
     */
    private ArrayList<GroupMember> groupMembers;
    private QunzuService qunzuService;
    private RongService rongService;
    private QunzuDao qunzuDao;
    private GroupMemberDao groupMemberDao;
    /**
     * Set to true once the group has a role or a local record exists for the current user.
     */
    private boolean isMember = false;
    @Override
    public Class<QunInfoView> getPresenterClass() {
        return QunInfoView.class;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQunInfoChange(QunInfoChangeEvent event){
        Qunzu qunzu = event.getQunzu();
        if(this.qunzu.getGroupId() == qunzu.getGroupId()){
            this.qunzu = qunzu;
            mView.setQunInfo(qunzu);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQunzuUpdate(QunzuUpdateEvent event){
        queryQunMembers(this.qunzu);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        rongService = RetrofitHelper.getInstance().getRongService(this);
        qunzuDao = new QunzuDao(this);
        groupMemberDao = new GroupMemberDao(this);
        Bundle bundle = savedInstanceState;
        // The state saved in onSaveInstanceState wins; without it the group is read from the
        // intent extras under the same "qunzu" key.
        if(bundle == null) bundle = getIntent().getExtras();
        if(null != bundle){
            qunzu = bundle.getParcelable("qunzu");
            
            // A non-null role means the passed group already carries the user's membership, so the
            // card and message controls and members load at once. Otherwise the local database
            // decides membership.
            if(qunzu.getRole() != null) {
                mView.setQunInfo(qunzu);
                isMember = true;
                mView.showCardAndMessage();
                queryQunMembers(qunzu);
            }
            else updateShowQunInfo(qunzu);
        }
        // The switch shows do-not-disturb. NOTIFY maps to unchecked (false) and any other status
        // maps to checked.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                String.valueOf(qunzu.getGroupId()),
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY){
                            mView.setIsNotify(false);
                        }else {
                            mView.setIsNotify(true);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On error the status is only logged and the switch keeps whatever state
                        // the view started with.
                        Log.d("TAG","f");
                    }
                } );
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckChange(CheckChangeEvent event){
        if(event.getMvpView() == mView){
            Conversation.ConversationNotificationStatus conversationNotificationStatus;
            if(event.isChecked()){
                conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            }else {
                conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
            }
            RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                    String.valueOf(qunzu.getGroupId()),
                    conversationNotificationStatus,
                    new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                        // Nothing to do on success: the switch already shows the new state the
                        // user picked.
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                        }
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // On failure the switch is flipped back to its state before the tap.
                            // The change is posted to the main looper so the view is touched on
                            // the UI thread whatever thread the callback arrives on.
                            new Handler(Looper.getMainLooper()).post(
                                    () -> {
                                        mView.setIsNotify(!event.isChecked());
                                    });
                        }
                    });
        }
    }
    private void updateShowQunInfo(Qunzu qunzu) {
        // Looks up the current user's stored record for this group. An empty id means no record,
        // so the user is treated as a non-member: the passed group is shown and members come only
        // from the network, with no cached step.
        qunzuDao.queryQunzus(qunzu.getUserId(),qunzu.getGroupId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(qunzu1 -> {
                    if(TextUtils.isEmpty(qunzu1.getId())){
                        mView.setQunInfo(qunzu);
                        queryQunMembersFromNetwork(qunzu);
                    }
                    else{
                        // A local record exists, so it is shown instead of the passed group. The
                        // member query is started with the previous object before the field is
                        // swapped.
                        mView.setQunInfo(qunzu1);
                        isMember = true;
                        mView.showCardAndMessage();
                        queryQunMembers(this.qunzu);
                        this.qunzu = qunzu1;
                    }
                });
    }
    

    private void queryQunMembers(Qunzu qunzu) {
        // Database first. An empty result falls through to the network. A non-empty one is shown
        // at once and still refreshed from the network, so the cached list appears quickly and is
        // then overwritten.
        groupMemberDao.queryMembers(qunzu.getGroupId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(groupMembers -> {
                    if(groupMembers.size() == 0) queryQunMembersFromNetwork(qunzu);
                    else {
                        this.groupMembers = groupMembers;
                        // Uses the field at callback time rather than the parameter, so a group
                        // swapped in meanwhile is the one refreshed.
                        queryQunMembersFromNetwork(this.qunzu);
                        displayQunMembers(groupMembers);
                    }
                },e -> e.printStackTrace());

    }

    private void displayQunMembers(List<GroupMember> groupMembers) {
        mView.displayQunMembers(groupMembers);
    }

    private void queryQunMembersFromNetwork(Qunzu qunzu) {
        // The doOnNext sits before compose, so the database save happens upstream of the
        // schedulers applied there and before the subscriber updates the view. The save is
        // fire-and-forget.
        qunzuService.queryGroupMembers(qunzu.getGroupId())
                .doOnNext(model -> {
                    // Status code 1 marks success throughout this class. Any other code is turned
                    // into a localized message via ResourceUtils and model.getCode().
                    if(model.getStatusCode() == 1){
                        List<GroupMember> groupMembers = (List<GroupMember>) model.getData();
                        // Null data skips the save. The subscriber below still runs for the same
                        // response.
                        if(groupMembers == null) return;
                        groupMemberDao.saveMembers(qunzu.getGroupId(),
                                (List<GroupMember>) model.getData())
                                .subscribe();
                    }
                    
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if(model.getStatusCode() == 1){
                        groupMembers = (ArrayList<GroupMember>) model.getData();
                        displayQunMembers(groupMembers);
                    }else{
                        String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(message);
                    }
                },e -> throwableConsumer.accept(e));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("qunzu",qunzu);
        if(groupMembers != null) outState.putParcelableArrayList("qun_members",groupMembers);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        groupMembers = savedInstanceState.getParcelableArrayList("qun_members");
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_exist_or_dissolution:
                // For a master the exit button dissolves the group. For others the button's tag
                // picks the action: "exist" quits, and any other tag, including none, applies to
                // join.
                if("master".equals(this.qunzu.getRole())) {
                    dissolutionQun();
                }else{
                    if("exist".equals(v.getTag())){
                        quitQun();
                    }else{
                        joinQun();
                    }
                }
                break;
            case R.id.qun_people_container:
            case R.id.tv_members_count:
                toQunMembersPage();
                break;
            case R.id.bt_qun_card:
                toEditSingleInfo();
                break;
            case R.id.tv_title_right:
                tryMangeQunzu();
                break;
            case R.id.bt_change_image:
                changeQunImage();
                break;
            default:

                break;
        }
    }

    private void changeQunImage() {
        // Only the master may change the logo; others get an error message and no picker opens.
        if(!"master".equals(qunzu.getRole())){
            mView.showErrorMsg(getString(R.string.only_qun_master_can_change_qun_image));
        }else{
            // Crops to 800x480 with TakePhoto's own cropper, compresses to at most 50 * 1024 =
            // 51200 bytes and 800 px, and allows picking a single image.
            CropOptions cropOptions = new CropOptions.Builder()
                    .setOutputX(800)
                    .setOutputY(480)
                    .setWithOwnCrop(true)
                    .create();
            TakePhoto takePhoto = getTakePhoto();
            CompressConfig compressConfig = new CompressConfig.Builder()
                    .setMaxSize(50 * 1024)
                    .setMaxPixel(800)
                    .create();
            takePhoto.onEnableCompress(compressConfig,true);
            takePhoto.onPickMultipleWithCrop(1,cropOptions);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        String path = result.getImage().getCompressPath();
        mView.showLoading();
        uploadQunImage(path);
    }
    final void updateQunImage(String objKey){
        // The public URL is the fixed host plus the object key, e.g. key "qun/X_1000.jpg" gives
        // the host followed by "qun/X_1000.jpg". Name and introduction are sent unchanged, so only
        // the logo changes.
        String logoUrl = "http://image.photohost.example/"+objKey;
        qunzuService.updateQunzu(qunzu.getGroupId(),logoUrl,qunzu.getName(),qunzu.getIntroduce())

                .doOnNext(qunzuModel -> {
                    // On success the in-memory group and its database row get the new logo before
                    // the subscriber posts QunInfoChangeEvent, so listeners receive the updated
                    // object.
                    if(qunzuModel.getStatusCode() == 1){
                        qunzu.setLogo(logoUrl);
                        qunzuDao.saveQunzu(qunzu)
                                .subscribe();
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(qunzuModel -> {
                    mView.dismissLoading();
                    if(qunzuModel.getStatusCode() == 1){
                        EventBus.getDefault().post(new QunInfoChangeEvent(qunzu));
                        mView.setQunInfo(qunzu);
                    }
                    else{
                        String msg = ResourceUtils
                                .getString(getApplicationContext(),qunzuModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> throwableConsumer.accept(e));
    }
    /**
     * Tracks the latest upload. Starting another cancels a running one, and currentPut lets the
     * failure handler ignore callbacks from requests that are no longer current.
     */
    OSSAsyncTask task;
    private PutObjectRequest currentPut;
    private void uploadQunImage(String path) {
        User user = PritefenApplication.getInstance().getCurrentUser();
        OSS oss = PritefenApplication.getInstance().getOss();
        // Key is "qun/" + getDyuu() + "_" + current millis + ".jpg". The millis keep repeated
        // uploads by the same user apart as long as they fall in different milliseconds.
        final String objKey = "qun/"+ user.getDyuu()+"_"+System.currentTimeMillis()+".jpg";
        PutObjectRequest put = new PutObjectRequest("example-bucket",objKey,path);
        if(task != null && !task.isCanceled()) task.cancel();
        currentPut = put;
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                updateQunImage(objKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only the current request reports failure. The UI work runs via runOnUiThread. A
                // client exception shows the network message, while a server-only failure shows
                // the server error.
                if(request == currentPut){
                    QunInfoActivity.this.runOnUiThread(
                            () -> {
                                mView.dismissLoading();
                                if(clientException !=null) mView.showErrorMsg(getString(R.string.check_network_first));
                                else mView.showErrorMsg(getString(R.string.server_error));
                            });
                }
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void joinQun() {
        // A successful application only shows a confirmation; local state and membership are not
        // changed.
        qunzuService.applyJoinQunzu(qunzu.getGroupId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(qunzuModel -> {
                    if(qunzuModel.getStatusCode() == 1){
                        mView.showErrorMsg(getString(R.string.apply_join_qun_send_success));
                    }else{
                        String msg = ResourceUtils
                                .getString(getApplicationContext(),qunzuModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                },e -> throwableConsumer.accept(e));
    }
    private void toQunMembersPage() {
        // Members may still be null if no load has finished yet.
        Bundle b = new Bundle();
        b.putLong("qun_id",qunzu.getGroupId());
        b.putParcelableArrayList("qun_members",groupMembers);
        toActivity(QunMembersActiviy.class,b);
    }
    private void tryMangeQunzu() {
        // Non-masters tapping the title button get no response.
        if("master".equals(qunzu.getRole())) {
            Bundle b = new Bundle();
            b.putParcelable("qunzu", qunzu);
            toActivity(ManageQunInfoActivity.class, b);
        }
    }

    private void quitQun() {
        mView.showLoading();
        // On success, doOnNext deletes the local group row and posts DissolutionOrExistEvent
        // before the subscriber reports "exist_qun + name + success" and opens
        // ChatManagerActivity.
        qunzuService.quitQun(qunzu.getGroupId())
                .doOnNext(qunzuModel -> {
                    if(qunzuModel.getStatusCode() == 1){
                        qunzuDao.deleteQunzu(qunzu.getUserId(),qunzu.getGroupId())
                                .subscribe();
                        EventBus.getDefault().post(new DissolutionOrExistEvent(qunzu));
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(qunzuModel -> {
                    mView.dismissLoading();
                    if(qunzuModel.getStatusCode() == 1){
                        mView.showErrorMsg(getString(R.string.exist_qun)
                                + qunzu.getName()
                                + getString(R.string.success));
                        toActivity(ChatManagerActivity.class);
                    }else{
                        mView.showErrorMsg(ResourceUtils
                                .getString(getApplicationContext(),qunzuModel.getCode()));
                    }
                }, e -> throwableConsumer.accept(e));
    }

    private void dissolutionQun(){
        mView.showLoading();
        // Same flow as quitQun through the dissolve endpoint: local row deleted,
        // DissolutionOrExistEvent posted, then the success message and ChatManagerActivity.
        qunzuService.dissolutionQun(qunzu.getGroupId())
                .doOnNext(qunzuModel -> {
                    if(qunzuModel.getStatusCode() == 1){
                        qunzuDao.deleteQunzu(qunzu.getUserId(),qunzu.getGroupId())
                                .subscribe();
                        EventBus.getDefault().post(new DissolutionOrExistEvent(qunzu));
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(qunzuModel -> {
                    mView.dismissLoading();
                    if(qunzuModel.getStatusCode() == 1){
                        mView.showErrorMsg(getString(R.string.dissolition_qun)
                                + qunzu.getName()
                                + getString(R.string.success));
                        toActivity(ChatManagerActivity.class);
                    }else{
                        mView.showErrorMsg(ResourceUtils
                                .getString(getApplicationContext(),qunzuModel.getCode()));
                    }
                }, e -> throwableConsumer.accept(e));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editSingleInfoFinish(EditSingleInfoEvent event){
        // The editor is shared, so only results whose origin class is this activity and whose
        // content type is EDIT_QUN_CARD are applied.
        if(event.getFromActivity().equals(getClass())
                && event.getContentType() == Constants.EDIT_QUN_CARD){
            changeQunCard(event.getContent());
        }
    }

    private void changeQunCard(String card) {
        // The card is saved locally and broadcast in doOnNext, ahead of the view update. Failures
        // show the localized code message and leave the card unchanged.
        qunzuService.updateQunCard(qunzu.getGroupId(),card)
                .doOnNext(model -> {
                    if(model.getStatusCode() == 1){
                        qunzu.setCard(card);
                        qunzuDao.saveQunzu(qunzu).subscribe();
                        EventBus.getDefault().post(new QunInfoChangeEvent(qunzu));
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if(model.getStatusCode() == 1){
                        mView.setQunInfo(qunzu);
                    }else{
                        String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(message);
                    }
                },e -> throwableConsumer.accept(e));
    }
    private void toEditSingleInfo(){
        // The "from_activity" and "content_type" values put here are the ones editSingleInfoFinish
        // compares against when the edit comes back. The current card is passed as the starting
        // content with a limit of 16.
        Bundle b = new Bundle();
        b.putSerializable("from_activity",getClass());
        b.putString("title",getString(R.string.change_my_qun_card));
        b.putString("content",qunzu.getCard());
        b.putInt("content_type",Constants.EDIT_QUN_CARD);
        b.putInt("limit",16);
        toActivity(EditSingleInfoActivity.class,b);
    }
}
