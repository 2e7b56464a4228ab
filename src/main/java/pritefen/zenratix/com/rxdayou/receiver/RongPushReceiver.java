/*
 * Forwards each RongCloud push message over EventBus. Arrival posts a plain event. A click posts a
 * sticky event, then opens StartActivity in a new task that stays out of the recents list.
 */
package pritefen.zenratix.com.rxdayou.receiver;

import android.content.Context;
import android.content.Intent;

import pritefen.zenratix.com.rxdayou.presenter.activity.StartActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.greenrobot.eventbus.EventBus;

/*
   融云推送消息点击的接收器
 */
public class RongPushReceiver extends PushMessageReceiver {


    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        EventBus.getDefault().post(pushNotificationMessage);
        // Returning false leaves the push SDK's own handling of the arrival in place.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        EventBus.getDefault().postSticky(pushNotificationMessage);
        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
        return true;//不再继续分发该消息
    }
}
