// Stand-in for the Aliyun OSS Android SDK: the served 2.9.5 cannot address an endpoint given as
// http://127.0.0.1:port (for an IP host it sends a null Host header, and OkHttp refuses it), so
// the members the app calls are rebuilt here. Uploads are PUT to <endpoint>/<bucket>/<key>, the
// path-style address the SDK uses for an IP endpoint, signed through the credential provider.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask<T> {
    private volatile boolean canceled;
    private volatile boolean completed;

    /** A cancelled upload ends with a ClientException instead of its result. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** True once the upload has ended, either way. */
    public boolean isCompleted() {
        return completed;
    }

    public void complete() {
        completed = true;
    }
}
