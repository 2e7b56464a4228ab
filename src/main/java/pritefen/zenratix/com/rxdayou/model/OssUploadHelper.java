/*
 * Uploads local image files to an OSS bucket one at a time and merges the resulting web addresses
 * back with entries that already start with http. uploadListObjects splits the input, builds one
 * object key per local file, then chains uploadSingleImage calls: each success starts the next
 * index, and the last builds the final array. objKeys and newList share indexes, and the upload
 * client comes from the application instance.
 */
package pritefen.zenratix.com.rxdayou.model;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class OssUploadHelper {

    /**
     * Starts an asynchronous put of imagePath under the key at keyIndex, and passes keyIndex back
     * through both callback methods so the chain knows which file finished.
     */
    static void uploadSingleImage(List<String> objKeys, int keyIndex, String imagePath, UploadCompleteCallBack callback) {
        MLog.i("upload:", imagePath);
        String objKey = objKeys.get(keyIndex);
        // A key starting with http returns here without uploading or calling back.
        if (objKey.startsWith("http")) {
            return;
        }
        PutObjectRequest put = new PutObjectRequest("example-bucket", objKey, imagePath);
        OSS oss = PritefenApplication.getInstance().getOss();
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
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
     * Adds the key index to the upload result so the chain can tell which file finished.
     */
    interface UploadCompleteCallBack {
        void onSuccess(OSSRequest request, OSSResult result, int keyIndex);

        void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException, int keyIndex);
    }


    /**
     * Emits one array in the same order as imageList; an entry starting with "http" is kept, and
     * any other entry is uploaded.
     */
    public static Observable<String[]> uploadListObjects(List<String> imageList, String tag) {
        return Observable.create(e -> {

            // Web entries keep their input order here, which the final merge relies on when taking
            // them back with a running index.
            final ArrayList<String> urlList = new ArrayList();//网上的图片
            ArrayList<String> newList = new ArrayList();//新加的图片

            //将网上图片分离出来
            for (int i = 0; i < imageList.size() && imageList.get(i) != null; i++) {
                // The loop condition stops at the first null entry, so items after it are neither
                // kept nor uploaded.
                if (imageList.get(i).startsWith("http")) {
                    urlList.add(imageList.get(i));
                } else {
                    newList.add(imageList.get(i));

                }
            }

            //初始化objKey
            final List<String> objKeys = new ArrayList<>(newList.size());
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            long timeBase = System.currentTimeMillis();

            for (int i = 0; i < newList.size(); i++) {
                // Keys differ by adding the file's position to one timestamp: with tag "moment",
                // dyuu "42" and time T, two files get moment/42_T.jpg and moment/42_(T+1).jpg.
                String objKey = tag + "/" + currentUser.getDyuu() + "_" + (timeBase + i) + ".jpg";
                objKeys.add(objKey);
            }
            //如果newList是空的  说明没有新添加的图片
            if (newList.size() == 0) {
                // With nothing to upload the input is copied as is and emitted without any network
                // call.
                String[] allUrls = new String[imageList.size()];
                for (int i = 0; i < imageList.size(); i++) {
                    allUrls[i] = imageList.get(i);
                }

                e.onNext(allUrls);
            } else {
                // Starts at index 0; the same callback object is reused for each later file.
                uploadSingleImage(objKeys, 0, newList.get(0), new UploadCompleteCallBack() {
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result, int keyIndex) {
                        //如果是最后一个
                        if (keyIndex == objKeys.size() - 1) {
                            //阿里服务器上的url地址
                            String[] uploadedUrls = new String[objKeys.size()];
                            // Each key becomes a full address by prefixing the fixed image host.
                            for (int i = 0; i < objKeys.size(); i++) {
                                String objKey = objKeys.get(i);
                                uploadedUrls[i] = "http://image.app.example/" + objKey;
                            }

                            // Two cursors refill each position with its own kind: input [web,
                            // local, local] gives [the web entry, host+key0, host+key1].
                            int urlIndex = 0;
                            int objIndex = 0;
                            String[] allUrls = new String[imageList.size()];
                            //最终的URL地址
                            for (int i = 0; i < imageList.size(); i++) {
                                if (imageList.get(i).startsWith("http")) {
                                    allUrls[i] = urlList.get(urlIndex++);
                                } else {
                                    allUrls[i] = uploadedUrls[objIndex++];
                                }
                            }
                            e.onNext(allUrls);

                        } else {
                            // Uploads run strictly one after another, each started by the previous
                            // success.
                            keyIndex++;
                            uploadSingleImage(objKeys, keyIndex, newList.get(keyIndex), this);
                        }
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException, int keyIndex) {
                        // The first failure emits an error naming the local path, and no later
                        // files are uploaded.
                        String reason = "图片上传失败"+newList.get(keyIndex);
                        e.onError(new Throwable(reason));
                    }
                });
            }

        });
    }
}
