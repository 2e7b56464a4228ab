/*
 * Reads the cookie set from the preferences file that ReceivedCookiesInterceptor writes, and adds
 * it to each outgoing request as one header; with nothing stored, the request goes out unchanged.
 */
package pritefen.zenratix.com.rxdayou.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies ReceivedCookiesInterceptor kept with every request, in one Cookie header.
 */
public class AddCookiesInterceptor implements Interceptor {
    private final SharedPreferences preferences;

    public AddCookiesInterceptor(Context context) {
        preferences = context.getSharedPreferences(ReceivedCookiesInterceptor.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read on every call, so a cookie saved from one response goes out with the very next
        // request.
        Set<String> cookies = preferences.getStringSet(ReceivedCookiesInterceptor.KEY_COOKIES, new HashSet<String>());
        Request request = chain.request();
        if (!cookies.isEmpty()) {
            // {"a=1", "b=2"} becomes "a=1; b=2", in the set's iteration order; header() replaces
            // any Cookie header already on the request.
            request = request.newBuilder().header("Cookie", TextUtils.join("; ", cookies)).build();
        }
        return chain.proceed(request);
    }
}
