/*
 * Lets the user compose a vote for a group, optionally attach one cover picture from the camera or
 * gallery, upload that cover to OSS and post the vote through VoteService, returning a VoteMessage
 * as the activity result. Control runs from an item-click event through a permission request into
 * TakePhoto, whose result reaches takeSuccess and is stored in picturePath. A title-bar click then
 * runs tryPublishVote, which validates the input and either uploads the cover first or calls
 * publishVote directly. picturePath and groupId survive instance-state saving, and a pending
 * upload is cancelled in onDestroy.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.vote;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.jph.takephoto.model.TResult;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.VoteDetailVo;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.VoteService;
import pritefen.zenratix.com.rxdayou.rongcloud.VoteMessage;
import pritefen.zenratix.com.rxdayou.view.PublishVoteView;

import java.io.File;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishVoteActivity extends TakePhotoActivity<PublishVoteView> {

     /**
      * Local file path of the chosen cover; null or empty means the vote is posted without a
      * cover.
      */
     private String picturePath;
    /**
     * Pending OSS upload, kept so onDestroy can cancel it; each cover upload replaces it.
     */
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Group the vote is posted to, read from the "qun_id" extra and sent with every publish
     * request.
     */
    private long groupId;

    @Override
    public Class<PublishVoteView> getPresenterClass() {
        return PublishVoteView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the extra is absent.
        groupId = getIntent().getLongExtra("qun_id", -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<Integer> event){
        // Every subscriber receives the event, so the identity check on mView makes only this
        // screen's own list react.
        if (event.getMvpView() == mView){
            int position = event.getData();
            RxPermissions permissions = new RxPermissions(this);
            // Position 0 captures a new photo and position 1 picks from the gallery; any other
            // position does nothing.
            if (position == 0){
                permissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe((ganked)->{
                            if (ganked){
                                File file=new File(Environment.getExternalStorageDirectory(),"/pritefen/");
                                if(!file.exists()){
                                    file.mkdir();
                                }
                                // Each capture gets a fresh file named by the current millis, such
                                // as 1700000000000.png, so earlier captures are not overwritten.
                                File file1=new File(file,System.currentTimeMillis()+".png");
                                TakePhoto takePhoto=getTakePhoto();
                                Uri imageUri = Uri.fromFile(file1);
                                // The captured image comes back later through takeSuccess.
                                takePhoto.onPickFromCapture(imageUri);
                            }else {
                                mView.showErrorMsg("权限被拒绝");
                            }
                        });
            }else if (position == 1){
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe((ganked)->{
                            if (ganked){
                                File file=new File(Environment.getExternalStorageDirectory(),"/pritefen/");
                                if(!file.exists()){
                                    file.mkdir();
                                }
                                TakePhoto takePhoto=getTakePhoto();
                                CompressConfig config= CompressConfig.ofDefaultConfig();
                                takePhoto.onEnableCompress(config,true);
                                // Picking at most one image means result.getImage() in takeSuccess
                                // refers to that single picture.
                                takePhoto.onPickMultiple(1);
                            }else {
                                mView.showErrorMsg("权限被拒绝");
                            }
                        });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen cover and group if the activity is recreated while the camera or
        // gallery is open.
        outState.putString("path", picturePath);
        outState.putLong("qun_id", groupId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picturePath = savedInstanceState.getString("path");
        groupId = savedInstanceState.getLong("qun_id");
    }

    @Override
    public void takeSuccess(TResult result) {
        String path;
        // A compressed copy is preferred over the original whenever TakePhoto or the Luban branch
        // below produced one.
        if (result.getImage().getCompressPath() != null){
            path = result.getImage().getCompressPath();
        }else {
            path = result.getImage().getOriginalPath();
        }
        // Provider-style paths are mapped back onto external storage and compressed before use
        if (path.startsWith("/rc_external_path")){
            // The prefix is swapped for the external storage root, e.g.
            // "/rc_external_path/DCIM/a.jpg" becomes "<storage root>/DCIM/a.jpg", so Luban can
            // open it as a file.
            path = path.replace("/rc_external_path", Environment.getExternalStorageDirectory().getAbsolutePath());
            Luban luban = Luban.compress(this, new File(path));
            luban.launch(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    result.getImage().setCompressed(true);
                    result.getImage().setCompressPath(file.getAbsolutePath());
                    // Runs takeSuccess again on the UI thread; this time the compressed path is
                    // the one chosen at the getCompressPath check.
                    runOnUiThread(()->takeSuccess(result));
                }

                @Override
                public void onError(Throwable e) {
                    // On compression failure the picture is neither shown nor stored, so
                    // picturePath keeps its previous value.
                    e.printStackTrace();
                }
            });
        }else {
            mView.showPicture(path);
            // Only this branch records the cover that a later publish will use.
            picturePath = path;
        }
    }

    @Override
    protected void onClick(View v) {
        int id = v.getId();
        // Only the right title-bar button triggers publishing.
        if (id == R.id.tv_title_right){
            tryPublishVote();
        }
    }

    private void tryPublishVote() {
        String title = mView.getTitle().trim();
        ArrayList<String> selections = mView.getSelections();
        int selectCount = mView.getSelectCount();
        long endTime = mView.getEndTime();
        if (TextUtils.isEmpty(title)){
            mView.showErrorMsg(getString(R.string.theme_cannot_be_empty));
        }else if (endTime < System.currentTimeMillis() + 1000){
            mView.showErrorMsg(getString(R.string.end_time_cannot_before_now));
        }else if (!TextUtils.isEmpty(picturePath)){
            publishVoteWithUploadCover(title, selections, selectCount, endTime, picturePath);
        }else {
            // Without a cover, the null or empty picturePath is passed through as the coverUrl.
            publishVote(title, selections, selectCount, endTime, picturePath);
        }
    }

    private void publishVoteWithUploadCover(String title, ArrayList<String> selections, int selectCount, long endTime, String picturePath) {
        OSS oss = PritefenApplication.getInstance().getOss();
        // The key combines the user's getDyuu value with the current millis, e.g.
        // vote/<dyuu>_<millis>.jpg, keeping keys distinct between attempts.
        String objKey = "vote/"+PritefenApplication.getInstance().getCurrentUser().getDyuu() +"_" + System.currentTimeMillis() + ".jpg";
        PutObjectRequest put = new PutObjectRequest("dy-uu", objKey, picturePath);
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The cover URL is built from the same objKey that was just uploaded.
                String coverUrl = "http://images.example/" + objKey;
                publishVote(title, selections, selectCount, endTime, coverUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On upload failure only a message is shown and no vote is posted.
                runOnUiThread(()->mView.showErrorMsg(getString(R.string.picture_upload_failed)));
            }
        });
    }

    final void publishVote(String title, ArrayList<String> selections, int selectCount, long endTime, String coverUrl) {
        VoteService voteService = RetrofitHelper.getInstance().getVoteService(this);
        // The server receives seconds, so endTime is divided by 1000: 1,700,000,000,500 ms becomes
        // 1,700,000,000.
        voteService.publishVote(groupId, title, selectCount, endTime/1000, coverUrl, selections.toArray(new String[selections.size()]))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Status code 1 is treated as success; any other code shows the server's
                    // message and keeps the screen open.
                    if (model.getStatusCode() == 1){
                        VoteDetailVo vo = model.getData();
                        VoteMessage voteMessage = new VoteMessage();
                        voteMessage.setImage(vo.getCover());
                        voteMessage.setTitle(vo.getContent());
                        // The select count is taken from the server's type field, parsed as an
                        // integer, while the selections come from the local list.
                        voteMessage.setSelectCount(Integer.parseInt(vo.getType()));
                        voteMessage.setSelections(selections);
                        voteMessage.setId(vo.getVoteId());
                        Intent intent = new Intent();
                        intent.putExtra("message", voteMessage);
                        // The caller receives the built VoteMessage under the "message" extra.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else {
                        mView.showErrorMsg(model.getMsg());
                    }
                },
                        e -> errorConsumer.accept(e));
    }

    @Override
    protected void onDestroy() {
        // Cancelling the upload stops its callbacks from publishing or showing messages after the
        // activity has gone.
        if (task != null && !task.isCanceled()){
            task.cancel();
        }
        super.onDestroy();
    }
}
