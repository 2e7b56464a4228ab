// Stand-in for the Aliyun OSS Android SDK: the served 2.9.5 cannot address an endpoint given as
// http://127.0.0.1:port (for an IP host it sends a null Host header, and OkHttp refuses it), so
// the members the app calls are rebuilt here. Uploads are PUT to <endpoint>/<bucket>/<key>, the
// path-style address the SDK uses for an IP endpoint, signed through the credential provider.
package com.alibaba.sdk.android.oss;

/** The request could not be made or completed (no file, no network, cancelled). */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
