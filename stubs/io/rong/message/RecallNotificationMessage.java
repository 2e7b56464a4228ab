// Stand-in for RongCloud's RecallNotificationMessage (not served here): the trace a recalled message
// leaves. Nothing here recalls messages.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "rc:recall", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private final String operatorId;

    private RecallNotificationMessage(String operatorId) {
        this.operatorId = operatorId;
    }

    public static RecallNotificationMessage obtain(String operatorId) {
        return new RecallNotificationMessage(operatorId);
    }

    /** The user who recalled the message. */
    public String getOperatorId() {
        return operatorId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorId);
    }
}
