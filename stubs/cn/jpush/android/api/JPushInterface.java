// Stand-in for JPush's JPushInterface (not served here): push is not rebuilt; an alias is accepted and reported set.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Reports success (code 0) on the main thread, after this returns. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
    }
}
