/*
 * Declares a start-only service with no work of its own; binding is refused because onBind returns
 * null.
 */
package pritefen.zenratix.com.rxdayou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 下载服务
 */
public class DownloadService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
