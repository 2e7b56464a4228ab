// Stand-in for the Aliyun OSS Android SDK: the served 2.9.5 cannot address an endpoint given as
// http://127.0.0.1:port (for an IP host it sends a null Host header, and OkHttp refuses it), so
// the members the app calls are rebuilt here. Uploads are PUT to <endpoint>/<bucket>/<key>, the
// path-style address the SDK uses for an IP endpoint, signed through the credential provider.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    /** Uploads on a background thread; the callback runs on that thread. */
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}
