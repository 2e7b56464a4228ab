package pritefen.zenratix.com.rxdayou;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.lang.reflect.Field;

import backend.BackendServer;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;

/**
 * The host's part: starts the backend stand-in on 127.0.0.1 once, and points the app's `server`
 * (and OSS `oss`) preference at it before the app itself starts. Each test is a new process, as
 * on a phone: it starts with an empty default EventBus and no FileProvider roots cached under an
 * earlier test's folders.
 */
public class TestApplication extends PritefenApplication {
    public static BackendServer backend;

    @Override
    public void onCreate() {
        try {
            if (backend == null) backend = BackendServer.start(0);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SharedPreferencesUtil.push(this, "server", backend.baseUrl());
        SharedPreferencesUtil.push(this, "oss", "http://127.0.0.1:" + backend.port());
        super.onCreate();
        // The app's pictures live under fixed hosts: here they are the backend's object store.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory f) {
                return (url, w, h) -> new HttpUrlFetcher(new GlideUrl("http://127.0.0.1:" + backend.port()
                        + Uri.parse(url.toStringUrl()).getEncodedPath()));
            }

            @Override
            public void teardown() {
            }
        });
    }
}
