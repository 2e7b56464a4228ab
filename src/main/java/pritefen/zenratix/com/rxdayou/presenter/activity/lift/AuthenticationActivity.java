/*
 * Collects a real name, an ID card number and three ID photos (front, back and held in hand), then
 * uploads the photos to OSS storage one by one. After that it sends the details with the photo
 * addresses through LiftService. Each photo button chooses which slot the next TakePhoto pick
 * fills, and takeSuccess stores the compressed path in the matching field. trySubmit validates the
 * input, and submit then chains the three uploads through one UploadCompleteCallBack, so each
 * upload starts only after the previous one succeeds. The latest upload is kept in task so
 * onDestroy can cancel it.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenratix.pritefen.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.view.AuthenticationView;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationActivity extends TakePhotoActivity<AuthenticationView> {

    /**
     * These are the values for selected, which tell takeSuccess which slot a returned photo
     * belongs to.
     */
    private static final int SELECTE_FRONT = 1;
    private static final int SELECTE_BACK = 2;
    private static final int SELECTE_Handed = 3;

    /**
     * Compressed local paths of the chosen photos. Each one stays null until its slot has been
     * picked.
     */
    private String frontUri;
    private String backUri;
    private String handedUri;
    private int selected;

    @Override
    public Class<AuthenticationView> getPresenterClass() {
        return AuthenticationView.class;
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_front:
                chooseFront();
                break;

            case R.id.iv_back:
                chooseBack();
                break;

            case R.id.iv_handled:
                chooseHandled();
                break;

            case R.id.bt_submit:
                trySubmit();
                break;
        }
    }

    private void trySubmit() {
        String name = mView.getNameText().trim();
        String idCard = mView.getIdCardText().trim();
        String front = frontUri;
        String back = backUri;
        String handed = handedUri;
        // Checks run in this order and only the first failure is shown: empty name, empty ID
        // number, each missing photo, then the ID number format through RegUtil.
        if (TextUtils.isEmpty(name)) {
            mView.showErrorMsg(getString(R.string.write_your_true_name));
        } else if (TextUtils.isEmpty(idCard)) {
            mView.showErrorMsg(getString(R.string.write_your_id_card));
        } else if (TextUtils.isEmpty(front)) {
            mView.showErrorMsg(getString(R.string.write_fron_id_card));
        } else if (TextUtils.isEmpty(back)) {
            mView.showErrorMsg(getString(R.string.write_back_id_card));
        } else if (TextUtils.isEmpty(handed)) {
            mView.showErrorMsg(getString(R.string.choose_handed_id_card));
        } else if (!RegUtil.isIdCard(idCard)) {
            mView.showErrorMsg(getString(R.string.check_id_card_right));
        } else {
            submit(name, idCard, front, back, handed);
        }

    }

    private void submit(final String name, final String idCard, String front, String back, String handed) {
        mView.showLoading();
        // Keys are built from the user's getDyuu value plus one timestamp and the index. With a
        // time of 1000, the three keys end in _1000, _1001 and _1002, so they stay distinct within
        // one submission.
        final List<String> objKeys = new ArrayList<>(3);
        final User currentUser = PritefenApplication.getInstance().getCurrentUser();
        long time = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            objKeys.add("topic/" + currentUser.getDyuu() + "_" + (i + time) + ".jpg");
        }
        // Uploads front, back and handed images one after another
        UploadCompleteCallBack callBack = new UploadCompleteCallBack() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result, int index) {
                // The index says which upload just finished. 0 starts the back photo at key 1, 1
                // starts the handed photo at key 2, and 2 means all three are stored.
                if (index == 0) {
                    uploadSingleImage(objKeys, 1, back, this);
                } else if (index == 1) {
                    uploadSingleImage(objKeys, 2, handed, this);
                } else {
                    onUploadSuccess(name, idCard, objKeys);
                }
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException, int index) {
                // The failure is posted to the main looper before the view is updated. No further
                // upload is started, so the chain stops at the failed photo.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mView.showErrorMsg(getString(R.string.upload_picture_failed));
                    mView.dismissLoading();
                });
            }
        };
        uploadSingleImage(objKeys, 0, front, callBack);
    }

    final void onUploadSuccess(String name, String idCard, List<String> objKeys) {
        // Rewrites the keys in place into full image addresses. Positions 0, 1 and 2 stay front,
        // back and handed for the request below.
        for (int i = 0; i < objKeys.size(); i++) {
            objKeys.set(i, "http://image.example/" + objKeys.get(i));
        }
        LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
        liftService.uploadIdCard(name, idCard, objKeys.get(0), objKeys.get(1), objKeys.get(2))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    mView.showErrorMsg("上传实名认证信息成功");
                    toActivity(AuthenticationResultActivity.class);
                    finish();
                }, throwable -> errorConsumer.accept(throwable));
    }

    final void uploadSingleImage(List<String> objKeys, int keyIndex, String imagePath, final UploadCompleteCallBack callback) {
        String objKey = objKeys.get(keyIndex);
        PutObjectRequest put = new PutObjectRequest("dy-uu", objKey, imagePath);
        OSS oss = PritefenApplication.getInstance().getOss();
        // Only the most recent task is kept, and in the chain it is the only one still running.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onSuccess(request, result, keyIndex);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callback.onFailure(request, clientException, serviceException, keyIndex);
            }
        });
    }

    private void chooseHandled() {
        selected = SELECTE_Handed;
        startChoosePhoto();
    }

    private void chooseBack() {
        selected = SELECTE_BACK;
        startChoosePhoto();
    }

    private void chooseFront() {
        selected = SELECTE_FRONT;
        startChoosePhoto();
    }

    /**
     * Each pick asks for a single image compressed to a limit of 100 * 1024, and the result
     * arrives in takeSuccess.
     */
    private void startChoosePhoto() {
        TakePhoto takePhoto = getTakePhoto();
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024).create();
        takePhoto.onEnableCompress(config, true);
        takePhoto.onPickMultiple(1);
    }

    @Override
    public void takeSuccess(TResult result) {
        String imageUri = result.getImage().getCompressPath();
        // If no slot was chosen yet, selected is still 0 and the path is ignored.
        switch (selected) {
            case SELECTE_FRONT:
                mView.setFrontImage(imageUri);
                frontUri = imageUri;
                break;
            case SELECTE_BACK:
                mView.setBackImage(imageUri);
                backUri = imageUri;
                break;
            case SELECTE_Handed:
                mView.setHandledImage(imageUri);
                handedUri = imageUri;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels an upload still running when the screen is destroyed. This also ends the chain,
        // since the next upload starts only from a success callback.
        if (task != null && !task.isCompleted()) {
            task.cancel();
        }

        super.onDestroy();
    }

    OSSAsyncTask task;

    /**
     * Adds the key index to the OSS completion callbacks, so one callback object can tell which
     * step of the chain finished.
     */
    interface UploadCompleteCallBack {
        void onSuccess(OSSRequest request, OSSResult result, int index);

        void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException, int index);
    }


}
