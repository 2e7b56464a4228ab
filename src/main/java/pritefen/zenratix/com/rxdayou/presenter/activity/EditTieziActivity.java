/*
 * Screen for writing a new post or editing an existing one, with at most one cropped picture
 * attached. onCreate fills the view from a parceled DabaTiziSimple in the intent or saved state,
 * or else from draft text that onSaveInstanceState pushed to SharedPreferences. Pressing publish
 * checks section, title and content, and uploads a local image to OSS first. It then calls
 * rePublishTiezi for a post with a nonzero id, or publishTiezi otherwise. The upload handle lives
 * in the task field, so the callbacks and onDestroy can check or cancel it; a successful send
 * clears the draft, posts a FlushTieziEvent and finishes.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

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
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.FlushTieziEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.DabaService;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ZibaFragment;
import pritefen.zenratix.com.rxdayou.view.EditTieziView;

import org.greenrobot.eventbus.EventBus;

public class EditTieziActivity extends TakePhotoActivity<EditTieziView> {
    /**
     * Built in onCreate; both send methods go through it, so it must exist before any click is
     * handled.
     */
    private DabaService dabaService;
    /**
     * Post being edited, or null for a new one; its post id decides between republish and publish,
     * and its image is the fallback when nothing new was picked.
     */
    private DabaTiziSimple tiezi;
    /**
     * Path of the picked image, null until takeSuccess runs; it overrides the post's own image in
     * both send paths.
     */
    private String chooseImagePath;
    /**
     * Section code read from the edited post and written to saved state under "ban_kuai"; the send
     * paths read the section label from the view instead.
     */
    private String bankuai;

    @Override
    public Class<EditTieziView> getPresenterClass() {
        return EditTieziView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dabaService = RetrofitHelper.getInstance().getDabaService(this);
        // Without intent extras the saved state is used, so a recreated screen can recover the
        // post; setRepublish is only called when the intent itself carries one.
        Bundle extras = getIntent().getExtras();
        if(extras == null){
            extras = savedInstanceState;
        }else if(extras.getParcelable("TIEZI")!=null){
            mView.setRepublish();
        }
        if (extras != null && extras.getParcelable("TIEZI") != null) {
            tiezi = extras.getParcelable("TIEZI");
            bankuai = tiezi.getSection();
            // An empty section leaves the view unfilled; code "F" shows the male label and any
            // other nonempty code the female label.
            if (!bankuai.equals("")) {
                if (bankuai.equals("F")) {
                    mView.setBankuai(getString(R.string.male));
                } else {
                    mView.setBankuai(getString(R.string.female));
                }
                mView.setInfo(tiezi);
            }
        } else {
            // Restore the unsent text stored in onSaveInstanceState
            SharedPreferencesUtil.pop(getApplicationContext(), "moudle");
            String title = SharedPreferencesUtil.pop(getApplicationContext(), "title");
            String content = SharedPreferencesUtil.pop(getApplicationContext(), "content");
            mView.setTitle(title);
            mView.setContent(content);
            // A restored draft starts with no section label, so the user has to pick one again.
            mView.setBankuai("");
        }

    }

    @Override
    protected void onClick(View v) {
        // Both buttons open the same picker; picking again replaces chooseImagePath.
        switch (v.getId()) {
            case R.id.bt_add_picture:
            case R.id.bt_xiugai:
                toChoosePhoto();
                break;

            case R.id.bt_publish:
                // A post restored with id 0 counts as new and goes through tryPublishTiezi.
                if (tiezi != null && tiezi.getPostId() != 0) {
                    republishTiezi();
                } else {
                    tryPublishTiezi();
                }

                break;
        }
    }

    private void toChoosePhoto() {
        // A 1024:1024 aspect gives a square crop, and the limit of 1 means the result holds a
        // single image.
        CropOptions option = new CropOptions.Builder().setAspectX(1024).setAspectY(1024).create();
        getTakePhoto().onPickMultipleWithCrop(1, option);
    }

    @Override
    public void takeSuccess(TResult result) {
        final TImage image = result.getImage();
        if (image == null) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", so the original path is used whenever
        // compression produced nothing.
        chooseImagePath = TextUtils.isEmpty(image.getCompressPath()) ? image.getOriginalPath() : image.getCompressPath();
        mView.setImageFilePath(chooseImagePath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Every failure, whatever msg says, is reported as refused permission.
        mView.showErrorMsg(getString(R.string.permiss_be_refused));
    }

    private void republishTiezi() {

        final String title = mView.getTitle();
        final String content = mView.getContent();
        String bankuai = mView.getBankuai();
        // A newly picked image wins; otherwise the post keeps its existing image, which is usually
        // a remote URL and skips the upload.
        String imageUrl = chooseImagePath;
        if (chooseImagePath == null && tiezi != null) {
            imageUrl = tiezi.getImage();
        }
         String bankuaiId = getBankuaiId(bankuai);

        // Checks run section, then title, then content; the first failure shows its message and
        // returns before the loading indicator appears.
        if (bankuaiId.equals("")) {
            mView.showErrorMsg(getString(R.string.must_choose_a_bankuai));
            return;
        }
        if (TextUtils.isEmpty(title.trim())) {
            mView.showErrorMsg(getString(R.string.title_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(content.trim())) {
            mView.showErrorMsg(getString(R.string.content_can_not_be_empty));
            return;
        }

        mView.showLoading();
        // A local file has to be uploaded first; a remote image is reused as is
        if (imageUrl != null && !imageUrl.startsWith("http")) {
            User user = PritefenApplication.getInstance().getCurrentUser();
            // The key joins the user's getDyuu value with the current milliseconds, so two uploads
            // by the same user only collide within the same millisecond.
            final String objKey = "daba/" + user.getDyuu() + "_" + System.currentTimeMillis();
            PutObjectRequest put = new PutObjectRequest("example-bucket", objKey,imageUrl);
            OSS oss = PritefenApplication.getInstance().getOss();
            // The result is stored in task before any callback can read it. Callbacks post to the
            // main looper before touching the view, and cancellation is checked again inside the
            // runnable because onDestroy may cancel between posting and running.
            task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if(!task.isCanceled()){
                        // The public URL is built from the same key, so the server receives this
                        // address rather than the local file path.
                        final String url = "http://image.photos.example/" + objKey;

                        new Handler(Looper.getMainLooper()).post(() -> {
                            if(!task.isCanceled())
                                rePublishTiezi(title, content, bankuaiId, url);
                        });
                    }

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if(!task.isCanceled()){
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if(!task.isCanceled()){
                                mView.dismissLoading();
                                mView.showErrorMsg(getString(R.string.upload_image_failed_please_retry));
                            }
                        });
                    }

                }
            });
        } else {
            rePublishTiezi(title, content, bankuaiId, imageUrl);
        }

    }

    private void clearCache() {
        SharedPreferencesUtil.push(getApplicationContext(), "title", "");
        SharedPreferencesUtil.push(getApplicationContext(), "content", "");
    }

    /**
     * Unlike publishTiezi, the post id and area id come from the edited post, so tiezi must be
     * non-null here.
     */
    final void rePublishTiezi(String title, String content, String bankuai, String imageUrl) {
        dabaService.rePublishTiezi(title, content, bankuai, tiezi.getPostId(), tiezi.getAreaId(), imageUrl)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Status 1 is success: the draft is cleared, listeners of FlushTieziEvent can
                    // reload their lists, and the screen closes. Any other status maps
                    // model.getCode() to a localized message through ResourceUtils.
                    if (model.getStatusCode() == 1) {
                        mView.showErrorMsg(getString(R.string.publish_tiezi_success));
                        clearCache();
                        EventBus.getDefault().post(new FlushTieziEvent());
                        finish();
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> errorConsumer.accept(e));

    }


    final void publishTiezi(String title, String content, String bankuai, String imageUrl) {
        // A new post is filed under the application's current area, not one stored on a post.
        int ereaId = PritefenApplication.getInstance().getAreaId();
        dabaService.publishTiezi(title, content, bankuai, ereaId, imageUrl).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        mView.showErrorMsg(getString(R.string.publish_tiezi_success));
                        clearCache();
                        EventBus.getDefault().post(new FlushTieziEvent());
                        finish();
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> errorConsumer.accept(e));

    }


    private void tryPublishTiezi() {


        final String title = mView.getTitle();
        final String content = mView.getContent();
        String bankuai = mView.getBankuai();
        String imageUrl = chooseImagePath;
        if (imageUrl == null && tiezi != null) {
            imageUrl = tiezi.getImage();
        }
        final String bankuaiId = getBankuaiId(bankuai);

        Log.i("test", "bankuaiId" + bankuaiId);

        if (bankuaiId == "") {
            mView.showErrorMsg(getString(R.string.must_choose_a_bankuai));
            return;
        }
        if (TextUtils.isEmpty(title.trim())) {
            mView.showErrorMsg(getString(R.string.title_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(content.trim())) {
            mView.showErrorMsg(getString(R.string.content_can_not_be_empty));
            return;
        }

        if (imageUrl != null && imageUrl.startsWith("http")) {

        }

        mView.showLoading();
        // The upload step matches republishTiezi; only the final call differs.
        if (imageUrl != null && !imageUrl.startsWith("http")) {
            User user = PritefenApplication.getInstance().getCurrentUser();
            final String objKey = "daba/" + user.getDyuu() + "_" + System.currentTimeMillis();
            PutObjectRequest put = new PutObjectRequest("example-bucket", objKey, imageUrl);
            OSS oss = PritefenApplication.getInstance().getOss();
            task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if(!task.isCanceled()){
                        final String url = "http://image.photos.example/" + objKey;
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if(!task.isCanceled())
                                publishTiezi(title, content, bankuaiId, url);
                        });
                    }

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if(!task.isCanceled()){
                        new Handler(Looper.getMainLooper()).post(()->{
                            if(!task.isCanceled()){
                                mView.dismissLoading();
                                mView.showErrorMsg(getString(R.string.upload_image_failed_please_retry));
                            }
                        });
                    }
                }
            });
        } else {
            publishTiezi(title, content, bankuaiId, imageUrl);
        }


    }

    /**
     * Handle of the latest upload, null until one starts; shared by both upload callbacks and
     * onDestroy.
     */
    OSSAsyncTask task;

    /**
     * Maps a section label to the code the server expects. The placeholder R.string.module label
     * gives "", the first BAN_KUAIS label gives "M", any later one gives "F", and a label matching
     * none, such as "", also falls through to "F". For example, with the labels male and female,
     * choosing female hits i = 1 and returns "F".
     */
    public String getBankuaiId(String bankuai) {
        if (!bankuai.equals(getResources().getString(R.string.module))) {
            Integer[] bankuaiIdRess = ZibaFragment.BAN_KUAIS;
            // The first section maps to "M", every other one to "F"
            for(int i=0;i<bankuaiIdRess.length;i++){
                if(getString(bankuaiIdRess[i]).equals(bankuai)){
                    return i==0?"M":"F";
                }
            }
            return "F";
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the pending callbacks skip their view updates after the activity is
        // gone.
        if(task!=null && !task.isCanceled()){
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The post goes into the Bundle, but the typed text goes to SharedPreferences, where
        // onCreate reads it back with pop when no post is present.
        outState.putParcelable("TIEZI", tiezi);
        outState.putString("ban_kuai",bankuai);
        String moudle = mView.getBankuai();
        String title = mView.getTitle();
        String content = mView.getContent();
        SharedPreferencesUtil.push(getApplicationContext(), "moudle", moudle);
        SharedPreferencesUtil.push(getApplicationContext(), "title", title);
        SharedPreferencesUtil.push(getApplicationContext(), "content", content);
    }
}
