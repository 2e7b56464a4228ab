// Stand-in for RongCloud Push's PushNotificationMessage (not served here): which conversation a push
// notification is about.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private final String targetId;
    private final RongPushClient.ConversationType conversationType;

    PushNotificationMessage(String targetId, RongPushClient.ConversationType conversationType) {
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }
}
