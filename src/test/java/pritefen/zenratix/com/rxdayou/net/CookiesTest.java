/*
 * Checks the two cookie interceptors together on a plain OkHttp client: ReceivedCookiesInterceptor
 * keeps the Set-Cookie of the first response, and AddCookiesInterceptor puts it on the next
 * request. A network interceptor, which OkHttp runs after all application interceptors, records
 * the Cookie header each call actually sends.
 */
package pritefen.zenratix.com.rxdayou.net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import pritefen.zenratix.com.rxdayou.TestApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The session cookie the server sets is kept and sent back on the next request. */
@RunWith(RobolectricTestRunner.class)
public class CookiesTest {
    @Test
    public void sessionCookieRoundTrip() throws Exception {
        List<String> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReceivedCookiesInterceptor(RuntimeEnvironment.getApplication()))
                .addInterceptor(new AddCookiesInterceptor(RuntimeEnvironment.getApplication()))
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request().header("Cookie"));
                    return chain.proceed(chain.request());
                })
                .build();
        Request request = new Request.Builder().url(TestApplication.backend.baseUrl() + "app/init").post(
                okhttp3.RequestBody.create(null, new byte[0])).build();
        String setCookie;
        try (Response first = client.newCall(request).execute()) {
            setCookie = first.header("Set-Cookie");
        }
        client.newCall(request).execute().close();
        // The first call goes out without any cookie.
        assertNull(sent.get(0));
        // startsWith allows for attributes after the pair, e.g. "SID=ab; Path=/" starts with the
        // sent "SID=ab".
        assertTrue(setCookie.startsWith(sent.get(1)));
        // Exactly two sends, so neither call was retried or redirected.
        assertEquals(2, sent.size());
    }
}
