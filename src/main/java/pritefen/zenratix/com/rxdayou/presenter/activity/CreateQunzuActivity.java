/*
 * Creates a group from a nickname and a chosen image, then opens the success screen. Choosing a
 * photo fills imagePath through takeSuccess, and imagePath is kept across recreation. Submitting
 * checks the inputs, uploads the image to OSS, and calls continueSubmit only when the upload
 * succeeds. continueSubmit creates the group on the server, saves it locally, and posts a
 * CreateOrJoinQunzuEvent. The field task holds the latest upload, so a new submit or onDestroy can
 * cancel it.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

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

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.CreateOrJoinQunzuEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.view.CreateQunzuView;
import pritefen.zenratix.com.rxdayou.widget.MyToast;

import org.greenrobot.eventbus.EventBus;

public class CreateQunzuActivity extends TakePhotoActivity<CreateQunzuView> {
    /**
     * All three collaborators are set in onCreate, so they are null until super.onCreate and the
     * setup lines have run.
     */
    private QunzuService qunzuService;
    private QunzuDao qunzuDao;
    private User currentUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qunzuDao = new QunzuDao(this);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        // Read once at creation; later uploads use it for the object key and for the local row's
        // user id.
        currentUser = PritefenApplication.getInstance().getCurrentUser();
    }

    @Override
    public Class<CreateQunzuView> getPresenterClass() {
        return CreateQunzuView.class;
    }

    @Override
    protected void onClick(View v) {
        // Clicks from views other than these two ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.bt_submit:
                trySubmit();
                break;
            case R.id.bt_add_portrait:
                toChoosePhoto();
                break;
        }
    }

    /**
     * Holds the compressed local file chosen in takeSuccess; an empty or null value blocks
     * submission in trySubmit.
     */
    private String imagePath;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo picker can run long enough for the system to recreate this activity, and
        // saving the path here keeps the chosen image.
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("imagePath");
    }

    private void trySubmit() {
        String qunNickname = mView.getQunNickanameText();
        // The nickname is checked after trimming, so a value of only spaces is rejected, but the
        // untrimmed text is what gets sent.
        if (TextUtils.isEmpty(qunNickname.trim())) {
            mView.showErrorMsg(getString(R.string.qun_nickname_cannot_be_null));
        } else {
            boolean isAgreeRules = mView.isAgreeRules();
            if (!isAgreeRules) {
                mView.showErrorMsg(getString(R.string.read_and_agree_service_shengming_first_please));
            } else {
                if (TextUtils.isEmpty(imagePath)) {
                    mView.showErrorMsg(getString(R.string.choose_qun_image_first));
                } else {
                    // Loading is shown before the upload starts and is dismissed on every path:
                    // upload failure, server error, stream error or success.
                    mView.showLoading();
                    uploadQunImage(qunNickname);
                }
            }
        }
    }

    void continueSubmit(String key, String qunNickname) {
        // The logo address is the object key appended to a fixed prefix, so it points at the image
        // just uploaded.
        final String url = "http://image.dy-uu.com/"  + key;

        qunzuService.createQunzu(url, qunNickname)
                .doOnNext(qunzuModel -> {
                    // A status code of 1 means success, and only then is the group stored and
                    // announced; the same check is repeated in the subscriber.
                    if (qunzuModel.getStatusCode() == 1) {
                        Qunzu qunzu = qunzuModel.getData();
                        // The creator is marked as master in the local copy; this role is set here
                        // and not taken from the server reply.
                        qunzu.setRole("master");

                        qunzu.setLogo(url);
                        qunzu.setUserId(currentUser.getDyuu());
                        // The save's own result is subscribed but ignored, so a local save failure
                        // does not stop the event or the success screen.
                        qunzuDao.saveQunzu(qunzu).subscribe();
                        EventBus.getDefault().post(new CreateOrJoinQunzuEvent(qunzu));
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(qunzuModel -> {
                    if (qunzuModel.getStatusCode() == 1) {
                        Qunzu qunzu = qunzuModel.getData();
                        mView.dismissLoading();
                        toCreateSuccessActivity(qunzu);
                    } else {
                        // On a non-success status, the model's code is mapped to a localized
                        // message through ResourceUtils.
                        String msg = ResourceUtils.getString(getApplicationContext(), qunzuModel.getCode());
                        mView.showErrorMsg(msg);
                        mView.dismissLoading();
                    }
                }, e -> errorConsumer.accept(e));
    }

    private void toCreateSuccessActivity(Qunzu qunzu) {
        Bundle bundle = new Bundle();
        // The key "qunzu" must match the one CreateQunzuSuccessActivity reads.
        bundle.putParcelable("qunzu", qunzu);
        toActivity(CreateQunzuSuccessActivity.class, bundle);
        // Finishing removes this form from the back stack, so Back from the success screen skips
        // it.
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed path is stored because toChoosePhoto enables compression.
        imagePath = result.getImage().getCompressPath();
        mView.showImageWithPath(imagePath);
    }

    OSSAsyncTask task;
    private void uploadQunImage(String qunNickname) {
        OSS oss = PritefenApplication.getInstance().getOss();
        // Example: dyuu 12345 and a clock of 1000 ms give "qun/12345_1000.jpg", which is unique
        // per user per millisecond.
        String objKey = "qun/" + ( currentUser.getDyuu())  + "_" + System.currentTimeMillis()+".jpg";
        PutObjectRequest putObjectRequest = new PutObjectRequest("dy-uu", objKey, imagePath);
        // A previous upload still running is cancelled before a new one starts, so repeated
        // submits don't pile up.
        if (task!=null&&!task.isCanceled()) {
            task.cancel();
        }
        // The one-element array lets the callback know which task it belongs to, since the task
        // field is reassigned on every upload.
        final OSSAsyncTask[] ownTask = new OSSAsyncTask[1];
        task = ownTask[0] = oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                continueSubmit(objKey, qunNickname);
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (task!=null&&task==ownTask[0]&&!task.isCanceled()) {
                    // Errors are shown only while this task is current and not cancelled. Views are
                    // touched through runOnUiThread from this callback.
                    runOnUiThread(() -> {
                        mView.dismissLoading();
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            mView.showErrorMsg(getString(R.string.check_network_first));
                        } else {
                            // 服务异常
                            mView.showErrorMsg(getString(R.string.server_error));
                        }
                    });
                }

            }
        });
    }



    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        MyToast.show(getApplicationContext(), msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending upload from calling back into a destroyed activity's
        // views.
        if (task!=null&&!task.isCanceled()) {
            task.cancel();
        }
        super.onDestroy();
    }

    private void toChoosePhoto() {
        // Cropping is limited to 800 by 480 output, with the picker limited to a single image.
        CropOptions cropOptions = new CropOptions.Builder().setOutputX(800).setOutputY(480).setWithOwnCrop(true).create();
        TakePhoto takePhoto = getTakePhoto();
        // Compression targets at most 50*1024 = 51200 and at most 800 pixels on the long side.
        CompressConfig config=new CompressConfig.Builder().setMaxSize(50*1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(config,true);
        takePhoto.onPickMultipleWithCrop(1, cropOptions);

    }
}
