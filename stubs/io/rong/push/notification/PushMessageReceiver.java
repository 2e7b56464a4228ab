// Stand-in for RongCloud Push's PushMessageReceiver (not served here). No push service runs here:
// whatever shows a notification broadcasts "io.rong.push.ARRIVED" or "io.rong.push.CLICKED" with
// extras "targetId" (String) and "conversationType" (int, RongPushClient.ConversationType value).
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int value = intent.getIntExtra("conversationType", RongPushClient.ConversationType.PRIVATE.getValue());
        RongPushClient.ConversationType type = RongPushClient.ConversationType.PRIVATE;
        for (RongPushClient.ConversationType t : RongPushClient.ConversationType.values()) {
            if (t.getValue() == value) {
                type = t;
            }
        }
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("targetId"), type);
        if ("io.rong.push.CLICKED".equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        } else {
            onNotificationMessageArrived(context, message);
        }
    }

    /** @return true when handled */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
