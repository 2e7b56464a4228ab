package pritefen.zenratix.com.rxdayou;

import java.io.IOException;

import backend.BackendServer;
import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;

/**
 * The host's part: starts the backend stand-in on 127.0.0.1 once, and points the app's `server`
 * (and OSS `oss`) preference at it before the app itself starts.
 */
public class TestApplication extends PritefenApplication {
    public static BackendServer backend;

    @Override
    public void onCreate() {
        try {
            if (backend == null) backend = BackendServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferencesUtil.push(this, "server", backend.baseUrl());
        SharedPreferencesUtil.push(this, "oss", "http://127.0.0.1:" + backend.port());
        super.onCreate();
    }
}
