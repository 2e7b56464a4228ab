/*
 * Receives content shared from other apps, sends the user to LoginActivity when not logged in, and
 * publishes the shared web link as a moment through MomentService. On each onResume, and again
 * after a successful login, handleImage reads the shared intent and splits its text into a title
 * and a URL. It takes a picture from the stream extra, copying content addresses into the cache,
 * or else falls back to the site's favicon address; setView then shows the result. The title's
 * right button uploads a local picture to OSS first, or passes a remote or absent one straight on,
 * and then calls share with the fields handleImage filled.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.PublishMomentEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.MomentService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.Share2PritefenView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class Share2PritefenActivity extends BasePresenterActivity<Share2PritefenView> {

    private MomentService momentService;

    /**
     * 分享图片地址
     */
    String path;
    /**
     * 分享网址
     */
    String url;
    /**
     * 分享网址图标地址
     */
    String iconUrl;
    /**
     * 分享网址标题
     */
    String shareContext;
    /**
     * 分享文字
     */
    String text;
    /**
     * Holds the address passed to share when no upload is needed.
     */
    String shareImageUrl;

    @Override
    public Class<Share2PritefenView> getPresenterClass() {
        return Share2PritefenView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        momentService = RetrofitHelper.getInstance().getMomentService(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs when returning from the login screen, so the login check comes before
        // the shared content is read. A share left by backing out of the login screen ends here.
        if (isFinishing()) {
            return;
        }
        isLogined();
        handleImage();
        setView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleImage, at the next onResume, read a new share
        // that arrives at an instance already running.
        setIntent(intent);
    }

    /**
     * 分享网址相关处理
     */
    private void handleImage() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Below Jelly Bean nothing is read, so path, text, url and shareContext keep their earlier
        // values, which are null on a fresh instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String bundleStr = "Bundle{";
                for (String key : bundle.keySet()) {
                    bundleStr = bundleStr + " " + key + " => " + bundle.get(key) + ";";
                }

                text = bundle.getString(Intent.EXTRA_TEXT);
                Uri picture = bundle.getParcelable(Intent.EXTRA_STREAM);
                path = picture == null ? null : picture.getPath();
                // A picture path inside this app's data directory is discarded. This leaves path
                // null, so getHostIcon may put the favicon address there instead.
                if (path != null && isInAppDataDir(path)) {
                    path = null;
                }
                // A content address, the usual form of a share, names no file. Its picture is
                // copied into a file of this app's cache, which is then uploaded.
                if (path != null && ContentResolver.SCHEME_CONTENT.equals(picture.getScheme())) {
                    path = copyToCache(picture);
                }
                // 处理分享的文字
                splitTextAndUrl(text);
                getHostIcon();
            }
        }
    }

    /**
     * 判断文件是否位于本应用的私有数据目录中
     */
    private boolean isInAppDataDir(String filePath) {
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path that climbs out
            // and back into the data directory still counts as inside. If either path cannot be
            // resolved, the file is treated as inside and dropped.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * 把分享的内容地址复制到缓存文件，返回文件路径；读不到时返回null
     */
    private String copyToCache(Uri uri) {
        try {
            // Each call creates a new uniquely named "share…jpg" file in the cache directory, and
            // the ".jpg" suffix is used whatever the picture's real format. On any failure,
            // including openInputStream returning null, the exception is caught and null comes
            // back, so path is left empty as if no picture had been shared.
            File file = File.createTempFile("share", ".jpg", getCacheDir());
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // The loop ends at the end of the stream, where read returns -1.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_right:
                share2Moment();
                break;
            case R.id.lay_share:
                toWebView();
                break;
        }
    }

    /**
     * 获取分享网址的图标
     */
    private int getHostIcon() {
        int status = -1;
        if (url != null && path == null) {
            String regex = "(http.*?//.*?/)(.*?)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(url);
            if (m.find()) {
                status = 0;
                path = m.group(1) + "favicon.ico";
                MLog.i("test", "getHostIcon" + path);
            }
        }
        return status;
    }

    private void setView() {
        mView.setSharedView(path, shareContext, url);
    }

    /**
     * 分割分享的文字
     *
     * @param text 文字
     */
    private void splitTextAndUrl(String text) {
        if (null == text) {
            finishShare();
        } else {
            String regex = "(.*?)(https?://.*)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(text);
            if (m.find()) {
                shareContext = m.group(1);
                url = m.group(2);
            }
        }
    }

    /**
     * 跳转到分享的网页
     */
    private void toWebView() {
        // Does nothing until splitTextAndUrl has found both a title and a URL.
        if (shareContext != null && url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", shareContext);
            bundle.putString("url", url);
            toActivity(WebActivity.class, bundle);
        }
    }

    /**
     * 仅支持网址分享
     */
    private void finishShare() {
        // Reached when the shared intent has no EXTRA_TEXT, such as a picture shared alone.
        mView.showToast(this, "仅支持分享网页内容");
        finish();
    }

    /**
     * 是否已经登陆
     */
    private void isLogined() {
        // A missing "logout" value counts as logged out, so a null value as well as "true" leads
        // to the login screen.
        String isLogout = SharedPreferencesUtil.pop(PritefenApplication.getInstance(), "logout");
        if (isLogout == null || "true".equals(isLogout)) {
            toLoginActivity();
        }
    }

    /**
     * 跳转到登录界面
     */
    private void toLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("go2chat", true);
        // Request code 1. LoginActivity answers 1 on login; onActivityResult then re-reads the
        // share, and any other result leaves the share.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login, which gives RESULT_CANCELED (0), or any result other than 1 closes
        // the share screen.
        if (resultCode != 1) {
            finish();
            return;
        }
        handleImage();
        setView();
    }

    private void uploadSingleImage(final List<String> objKeys, final int keyIndex, String imageFile,
                                   final PublishMomentActivity.UploadCompleteCallBack callback) {

        // Uploads one local file to the bucket "dy-uu" under objKeys[keyIndex]. keyIndex is handed
        // back to the callback so that a caller uploading several files can tell which one
        // finished.
        final String objKey = objKeys.get(keyIndex);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("dy-uu", objKey, imageFile);
        OSS oss = PritefenApplication.getInstance().getOss();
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

    /**
     * Holds the most recently started OSS upload and is replaced by each new upload.
     */
    private OSSAsyncTask<PutObjectResult> task;

    private void share2Moment() {
        mView.showLoading();
        // 图片的本地路径
        final List<String> imageFiles = new ArrayList<>();
        imageFiles.add(path);
        // oss保存的路径
        final List<String> objKeys = new ArrayList<>(imageFiles.size());
        final User currentUser = PritefenApplication.getInstance().getCurrentUser();
        long time = System.currentTimeMillis();
        for (int i = 0; i < imageFiles.size(); i++) {
            // With dyuu 42 and a time of 1000, this gives the key "topic/42_1000.jpg". Adding i to
            // the time keeps the keys of several images apart; here the single image uses i = 0.
            objKeys.add("topic/" + currentUser.getDyuu() + "_" + (i + time) + ".jpg");
        }

        // Paths starting with "http", such as a favicon URL, are sent as they are, and so is no path
        // when the share has no picture and no site icon. Local files are uploaded first and then
        // sent as the public URL built from their object key.
        if (path != null && !path.startsWith("http")) {
            uploadSingleImage(objKeys, 0, imageFiles.get(0),
                    new PublishMomentActivity.UploadCompleteCallBack() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result, int index) {
                            // share sends only imageUrls[0], the address built from the fixed
                            // image host followed by the first object key.
                            String[] imageUrls = new String[objKeys.size()];
                            // 服务器保存的路径
                            for (int i = 0; i < objKeys.size(); i++) {
                                String objKey = objKeys.get(i);
                                imageUrls[i] = "http://image.photos.example/" + objKey;
                            }

                            share(imageUrls);

                            for (int i = 0; i < objKeys.size(); i++) {
                                String objKey = objKeys.get(i);
                                imageUrls[i] = "http://image.photos.example/" + objKey;
                            }
                            imageUrls[0] = shareImageUrl;
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException, int index) {
                            // A failed upload stops here, with the loading indicator closed and
                            // nothing published. The screen stays open, so the button can be
                            // pressed again.
                            mView.showErrorMsg(getString(R.string.upload_picture_failed));
                            mView.dismissLoading();
                        }
                    });
        } else {
            // path here is either an address starting with "http", such as the favicon, or null.
            // In the null case the single image address sent is null.
            shareImageUrl = path;
            String[] imageUrls = {shareImageUrl};
            MLog.i("test", "不走oss path" + path);
            share(imageUrls);
        }
    }

    private void share(String... imageUrls) {
        // Sends shareContext, the user's typed text, url and only the first image address. Status
        // 1 shows the success string, posts PublishMomentEvent and finishes; any other status
        // shows the message mapped from its code. The indicator is dismissed in both cases, while
        // request errors go to the base class's errorConsumer instead.
        momentService.shareMoment(shareContext, mView.getEditText(), url, imageUrls[0])
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(
                        model -> {
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg(getString(R.string.publish_moment_success));
                                EventBus.getDefault().post(new PublishMomentEvent());
                                finish();
                            } else {
                                String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(message);
                            }
                            mView.dismissLoading();
                        },
                        e -> errorConsumer.accept(e));
    }


}
