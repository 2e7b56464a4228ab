/*
 * Lets the user write a moment with up to nine images and publish it. The view's image list keeps
 * a "-1" entry at the end that works as the add button, and picked or captured paths are inserted
 * before it. Clicking a path removes it. On publish the text is required, and local paths are
 * uploaded to OSS one at a time, each upload's callback starting the next. The full URL list and
 * the text then go to the moment service. On success a PublishMomentEvent is posted and the screen
 * finishes; the latest upload task is kept so onDestroy can cancel it.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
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
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PublishMomentEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.view.PublishMomentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishMomentActivity extends TakePhotoActivity<PublishMomentView> {
    private MomentService momentService;
    /**
     * Overwritten by every uploadSingleImage call, so it refers only to the most recent upload in
     * the chain. That is the only one onDestroy can cancel.
     */
    private OSSAsyncTask<PutObjectResult> task;

    @Override
    public Class<PublishMomentView> getPresenterClass() {
        return PublishMomentView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        momentService = RetrofitHelper.getInstance().getMomentService(this);

        ArrayList<String> images = new ArrayList<>();
        // "-1" is the add-button entry. Later code relies on it being the last element of the
        // list.
        images.add("-1");
        mView.setNewData(images);
        String from = getIntent().getStringExtra("from");
        // The "from" extra picks the start action: "choose" opens the multi-picker for up to nine
        // images compressed to 100 KB, and "photo" starts the camera. Any other value, or none,
        // only shows the add entry.
        if ("choose".equals(from)) {
            TakePhoto takePhoto = getTakePhoto();
            CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).create();
            takePhoto.onEnableCompress(config, true);
            takePhoto.onPickMultiple(9);
        } else if ("photo".equals(from)) {
            TakePhoto takePhoto = getTakePhoto();
            String path = Environment.getExternalStorageDirectory() + "/pritefen";
            File file = new File(path);
            // mkdir creates only the last directory level and its result is ignored.
            if (!file.exists()) {
                file.mkdir();
            }
            // Each capture gets a unique file name from the current millisecond time.
            File file1 = new File(file, "photo_" + System.currentTimeMillis() + ".jpg");
            Uri uri = Uri.fromFile(file1);
            takePhoto.onPickFromCapture(uri);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<String> event) {
        // EventBus delivers the event to every subscriber, so clicks coming from other views are
        // ignored here.
        if (event.getMvpView() == mView) {
            String data = event.getData();
            if ("-1".equals(data)) {
                TakePhoto takePhoto = getTakePhoto();
                CompressConfig config = new CompressConfig.Builder().setMaxSize(150 * 1024).create();
                takePhoto.onEnableCompress(config, true);
                // The picker limit shrinks with what is already shown. For example, if
                // getImageSize returns 3, at most 6 more can be picked.
                takePhoto.onPickMultiple(9 - mView.getImageSize());
            } else {
                List<String> images = mView.getImageUrls();
                if (images == null || images.size() == 0) {
                    return;
                }
                // Removes only the first entry equal to the clicked path, then stops.
                for (int i = 0; i < images.size(); i++) {
                    Log.i("picture", "size" + images.get(i));
                    if (data.equals(images.get(i))) {
                        mView.remove(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_publish:
                tryPublish();
                break;
            case R.id.bt_cancel:
                finish();
                break;
        }
    }

    private void tryPublish() {
        String content = mView.getContent();
        // Whitespace-only text counts as empty and stops the publish before the loading indicator
        // is shown.
        if (TextUtils.isEmpty(content.trim())) {
            mView.showErrorMsg(getString(R.string.write_something_please));
            return;
        }
        mView.showLoading();
        List<String> imageUrls = mView.getImageUrls();
        //check if there are pictures or not
        if (imageUrls == null || imageUrls.size() <= 1) {
            publishMoment(content);
        } else {
            uploadImagesAndPublish(content, imageUrls);
        }
    }

    /**
     * The images varargs may be empty for a text-only moment. Status code 1 means success; any
     * other status maps model.getCode() to a localized message. Loading is dismissed in both of
     * those branches.
     */
    final void publishMoment(String content, String... images) {
        momentService.publishMoment(content, images).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        // if the request is processed successfully
                        mView.showErrorMsg(getString(R.string.publish_moment_success));
                        EventBus.getDefault().post(new PublishMomentEvent());
                        finish();
                    } else {
                        // request error
                        String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(message);
                    }
                    mView.dismissLoading();
                }, throwable -> errorConsumer.accept(throwable));
    }

    /**
     * upload images and publish.
     *
     * @param content   text of this moment
     * @param imageUrls urls of all selected images
     */
    private void uploadImagesAndPublish(String content, List<String> imageUrls) {
        //remove add button
        imageUrls.remove(imageUrls.size() - 1);
        // Entries not starting with "http" are treated as local files that still need uploading.
        List<String> imageFiles = new ArrayList<>();
        for (String imageUrl : imageUrls) {
            if (!imageUrl.startsWith("http")) {
                imageFiles.add(imageUrl);
            }
        }
        if (imageFiles.size() == 0) {
            // Every image is already a remote URL, so nothing is uploaded.
            publishMoment(content, imageUrls.toArray(new String[imageUrls.size()]));
        } else {
            List<String> objKeys = new ArrayList<>(imageFiles.size());
            //generate objKey
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            long time = System.currentTimeMillis();
            for (int i = 0; i < imageFiles.size(); i++) {
                // Keys differ by adding the index to one timestamp. For example, time 1000 with
                // three files gives suffixes _1000.jpg, _1001.jpg and _1002.jpg.
                objKeys.add("topic/" + currentUser.getDyuu() + "_" + (i + time) + ".jpg");
            }
            // Starts the chain with file 0. Each success callback either starts the next index or,
            // after the last one, publishes.
            uploadSingleImage(objKeys, 0, imageFiles.get(0), new UploadCompleteCallBack() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result, int index) {
                    // The moment is published only after the last key has uploaded; remote URLs are
                    // kept and each local image takes the URL of its object key, in list order.
                    if (index == objKeys.size() - 1) {
                        //generate urls and publish moment
                        List<String> allUrls = new ArrayList<>(imageUrls.size());
                        int k = 0;
                        for (String url : imageUrls) {
                            if (url.startsWith("http")) {
                                allUrls.add(url);
                            } else {
                                allUrls.add("http://image.app.example/" + objKeys.get(k++));
                            }
                        }
                        publishMoment(content, allUrls.toArray(new String[allUrls.size()]));
                    } else {
                        //get next file path and upload.
                        int i = index + 1;
                        String singlePath = imageFiles.get(i);
                        // Passes this same callback on, so the next completion comes back here
                        // with index i.
                        uploadSingleImage(objKeys, i, singlePath, this);
                    }
                }

                @Override
                public void onFailure(OSSRequest request
                        , ClientException clientException, ServiceException serviceException, int index) {
                    // show error message in UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mView.showErrorMsg(getString(R.string.upload_picture_failed));
                        mView.dismissLoading();
                    });

                }
            });
        }
    }

    final void uploadSingleImage(List<String> objKeys, int keyIndex, String imagePath, UploadCompleteCallBack callback) {
        String objKey = objKeys.get(keyIndex);
        // Uploads the file at imagePath into the fixed bucket under objKey.
        PutObjectRequest put = new PutObjectRequest("example-bucket", objKey, imagePath);
        //使用OSS进行上传
        OSS oss = PritefenApplication.getInstance().getOss();
        // Only the latest task reference is kept.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Hands keyIndex back so the chained caller knows which position finished.
                callback.onSuccess(request, result, keyIndex);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callback.onFailure(request, clientException, serviceException, keyIndex);
            }
        });
    }

    /**
     * Like OSSCompletedCallback, but also carries the index of the upload in the chain.
     */
    interface UploadCompleteCallBack {
        void onSuccess(OSSRequest request, OSSResult result, int index);

        void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException, int keyIndex);
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished upload before the activity is torn down, so its callback does not
        // go on to start more uploads or publish.
        if (task != null && !task.isCanceled()) {
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void takeSuccess(TResult result) {
        setImage(result);
    }

    /**
     * set image
     *
     * @param result pick result
     */
    public void setImage(TResult result) {
        List<String> orginalImages = mView.getImageUrls();
        // If the list was emptied, the add entry is restored so the insert below still has a last
        // position to go before.
        if (orginalImages.size() == 0) {
            orginalImages.add("-1");
        }
        ArrayList<TImage> images = result.getImages();
        if (images != null && images.size() > 0) {
            for (TImage tImage : images) {
                String originalPath;
                // Uses the compressed file when compression produced one, and the original
                // otherwise.
                if (TextUtils.isEmpty(tImage.getCompressPath())) {
                    originalPath = tImage.getOriginalPath();
                } else {
                    originalPath = tImage.getCompressPath();
                }
                // Maps the provider prefix onto the external storage directory, e.g.
                // "/rc_external_path/pritefen/a.jpg" becomes the external storage path followed by
                // "/pritefen/a.jpg".
                if (originalPath.startsWith("/rc_external_path")) {
                    originalPath = Environment.getExternalStorageDirectory()
                            + originalPath.replace("/rc_external_path", "");
                }
                // Inserting at size - 1 keeps "-1" last. For example, ["a", "-1"] plus "b" becomes
                // ["a", "b", "-1"].
                orginalImages.add(orginalImages.size() - 1, originalPath);
            }
            // Posted to the UI thread so setNewData runs there whatever thread delivered the
            // result.
            runOnUiThread(() -> mView.setNewData(orginalImages));
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the picker's own failure message unchanged.
        mView.showErrorMsg(msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
