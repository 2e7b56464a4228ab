// Stand-in for the Aliyun OSS Android SDK: the served 2.9.5 cannot address an endpoint given as
// http://127.0.0.1:port (for an IP host it sends a null Host header, and OkHttp refuses it), so
// the members the app calls are rebuilt here. Uploads are PUT to <endpoint>/<bucket>/<key>, the
// path-style address the SDK uses for an IP endpoint, signed through the credential provider.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final OkHttpClient http = new OkHttpClient();

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint.replaceAll("/+$", "");
        this.credentialProvider = credentialProvider;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        EXECUTOR.execute(() -> {
            try {
                PutObjectResult result = put(request, task);
                task.complete();
                if (callback != null) callback.onSuccess(request, result);
            } catch (ClientException e) {
                task.complete();
                if (callback != null) callback.onFailure(request, e, null);
            } catch (ServiceException e) {
                task.complete();
                if (callback != null) callback.onFailure(request, null, e);
            }
        });
        return task;
    }

    private PutObjectResult put(PutObjectRequest request, OSSAsyncTask<?> task) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) throw new ClientException("File not found: " + file);
        String type = file.getName().matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        Request.Builder http = new Request.Builder().url(endpoint + resource).header("Date", date)
                .put(RequestBody.create(MediaType.parse(type), file));
        if (credentialProvider instanceof OSSCustomSignerCredentialProvider) {
            http.header("Authorization", ((OSSCustomSignerCredentialProvider) credentialProvider)
                    .signContent("PUT\n\n" + type + "\n" + date + "\n" + resource));
        }
        if (task.isCanceled()) throw new ClientException("Task is canceled!");
        try (Response response = this.http.newCall(http.build()).execute()) {
            if (task.isCanceled()) throw new ClientException("Task is canceled!");
            if (!response.isSuccessful()) throw new ServiceException(response.code() + " " + response.message());
            return new PutObjectResult();
        } catch (IOException e) {
            throw new ClientException(e.toString());
        }
    }
}
