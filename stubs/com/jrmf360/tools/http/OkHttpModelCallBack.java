// Stand-in for jrmf360's OkHttpModelCallBack (not served here): the answer to a jrmf360 request.
package com.jrmf360.tools.http;

public interface OkHttpModelCallBack<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
