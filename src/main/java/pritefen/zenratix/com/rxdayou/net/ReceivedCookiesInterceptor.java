/*
 * Runs the request first, then merges each Set-Cookie header of the response into the stored set
 * by cookie name, under a class-wide lock, and returns the response untouched.
 */
package pritefen.zenratix.com.rxdayou.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies the server sets, such as the session id, for AddCookiesInterceptor to send
 * back. Only name=value is kept; a new value replaces the stored cookie of the same name.
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    /**
     * Package-visible because AddCookiesInterceptor reads the same file and key; renaming either
     * loses the stored cookies.
     */
    static final String PREFS_NAME = "cookies";
    static final String KEY_COOKIES = "cookies";

    private final SharedPreferences preferences;

    public ReceivedCookiesInterceptor(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            // Reading, merging and saving form one step, so two responses cannot each read the old
            // set and overwrite each other's cookie.
            synchronized (ReceivedCookiesInterceptor.class) {
                // Copied, because the set that getStringSet returns must not be modified.
                Set<String> cookies = new HashSet<>(preferences.getStringSet(KEY_COOKIES, new HashSet<String>()));
                for (String header : setCookies) {
                    // "sid=abc; Path=/; HttpOnly" gives pair "sid=abc" and name "sid"; the
                    // attributes are dropped.
                    String pair = header.split(";", 2)[0].trim();
                    String name = pair.split("=", 2)[0];
                    // Loops over a copy, so removing from cookies does not break the iteration;
                    // any earlier "sid=..." goes before "sid=abc" is added.
                    for (String old : new HashSet<>(cookies)) {
                        if (old.split("=", 2)[0].equals(name)) {
                            cookies.remove(old);
                        }
                    }
                    cookies.add(pair);
                }
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the next request already sees the new set.
                preferences.edit().putStringSet(KEY_COOKIES, cookies).apply();
            }
        }
        return response;
    }
}
