/*
 * Puts a service into the foreground as soon as it is created, using a bare notification under id
 * 1. An inner service, below API 26, enters the foreground with the same id and stops itself at
 * once. Neither service accepts binding.
 */
package pritefen.zenratix.com.rxdayou.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import pritefen.zenratix.com.rxdayou.widget.MLog;

/**
 * 用于提高app存活时间
 */
public class KeepLiveService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setForeground() {
        // Called from onCreate, so the service is in the foreground from the moment it exists.
        startForeground(1, new Notification());
    }

    @Override
    public void onCreate() {
        MLog.i("test", "keepLiveService onCreate");
        super.onCreate();
        setForeground();
    }

    /**
     * 用于内部守护服务
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            // On API 26 and above, the inner service does nothing beyond the base onCreate.
            if (Build.VERSION.SDK_INT < 26) {
                startForeground(1, new Notification());
                stopSelf();
            }
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
