// Stand-in for jrmf360's JrmfRpClient (not served here): red packets are not rebuilt, so none is ever sent, paid or opened.
package com.jrmf360.rplib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jrmf360.rplib.bean.EnvelopeBean;
import com.jrmf360.rplib.http.model.BaseModel;
import com.jrmf360.rplib.utils.callback.GrabRpCallBack;
import com.jrmf360.tools.http.OkHttpModelCallBack;

public class JrmfRpClient {
    private static final String EXTRA_ENVELOPE = "envelopeBean";

    /** There is no send screen: no result comes back, so no red packet is sent. */
    public static void sendSingleEnvelopeForResult(Activity activity, String targetId, String userId, String token,
                                                   String nickname, String avatar, int requestCode) {
    }

    /** There is no send screen: no result comes back, so no red packet is sent. */
    public static void sendGroupEnvelopeForResult(Activity activity, String targetId, String userId, String token,
                                                  int number, String nickname, String avatar, int requestCode) {
    }

    /** The red packet a send screen put in its result. */
    public static EnvelopeBean getEnvelopeInfo(Intent data) {
        return (EnvelopeBean) data.getSerializableExtra(EXTRA_ENVELOPE);
    }

    /** Nothing is grabbed, so the callback is never told a result. */
    public static void openSingleRp(Activity activity, String userId, String token, String nickname, String avatar,
                                    String envelopeId, GrabRpCallBack callBack) {
    }

    /** Nothing is grabbed, so the callback is never told a result. */
    public static void openGroupRp(Activity activity, String userId, String token, String nickname, String avatar,
                                   String envelopeId, GrabRpCallBack callBack) {
    }

    /** There is no service to tell: always fails. */
    public static void updateUserInfo(Context context, String userId, String token, String nickname, String avatar,
                                      OkHttpModelCallBack<BaseModel> callBack) {
        callBack.onFail("jrmf360 is not available");
    }
}
