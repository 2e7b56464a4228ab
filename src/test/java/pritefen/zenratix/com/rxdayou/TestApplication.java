package pritefen.zenratix.com.rxdayou;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import backend.BackendServer;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;

/**
 * The host's part: starts the backend stand-in on 127.0.0.1 once, and points the app's `server`
 * (and OSS `oss`) preference at it before the app itself starts. Each test is a new process, as
 * on a phone: it starts with an empty default EventBus, not with the earlier tests' subscribers.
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
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SharedPreferencesUtil.push(this, "server", backend.baseUrl());
        SharedPreferencesUtil.push(this, "oss", "http://127.0.0.1:" + backend.port());
        super.onCreate();
    }
}
