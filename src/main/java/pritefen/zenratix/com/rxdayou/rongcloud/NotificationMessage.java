/*
 * Custom RongCloud message content with two string fields, an operator id and a text. It travels
 * as a UTF-8 JSON object through encode and the byte-array constructor. Across processes it goes
 * through writeToParcel and the Parcel constructor, which must keep the same field order. obtain
 * builds an outgoing instance, and the item provider later reads the text as a format pattern.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages with this tag are stored locally and counted toward unread totals.
 */
@MessageTag(value = "app:notification", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class NotificationMessage extends MessageContent {

    public static final Parcelable.Creator<NotificationMessage> CREATOR = new Parcelable.Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
    private String operatorId;
    private String notificationMessage;




    public NotificationMessage() {
    }

    /**
     * Decodes the bytes produced by encode. A key missing from the JSON leaves that field null,
     * and a JSON parse error is logged with both fields left null.
     */
    public NotificationMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // has() is checked first because optString would turn an absent key into an empty
            // string instead of null.
            if (jsonObj.has("operatorId")) {
                setOperatorId(jsonObj.optString("operatorId"));
            }

            if (jsonObj.has("notificationMessage")) {
                setNotificationMessage(jsonObj.optString("notificationMessage"));
            }
        } catch (JSONException e) {
            RLog.e("NotificationMessage", e.getMessage());
        }
    }

    /**
     * 消息持久化显示所要显示的内容
     * @param textMsg 文本消息
     * @return 消息实例
     */
    public static NotificationMessage obtain(long userId, String textMsg){
        // The id is stored in decimal, so userId 42 gives operatorId "42".
        NotificationMessage notificationMessage=new NotificationMessage();
        notificationMessage.setNotificationMessage(textMsg);
        notificationMessage.setOperatorId(String.valueOf(userId));
        return notificationMessage;
    }

    /**
     * Reads operatorId then notificationMessage, the order writeToParcel writes them; changing the
     * order on one side only would swap the fields.
     */
    protected NotificationMessage(Parcel in) {
        operatorId=in.readString();
        notificationMessage=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorId);
        dest.writeString(notificationMessage);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {

            // Null or empty fields are left out of the JSON, so an empty operatorId sent here
            // comes back as null from the byte constructor.
            if (!TextUtils.isEmpty(getOperatorId())) {
                jsonObj.put("operatorId", getOperatorId());
            }

            if (!TextUtils.isEmpty(getNotificationMessage())) {
                jsonObj.put("notificationMessage", getNotificationMessage());
            }

        } catch (JSONException e) {
            RLog.e("NotificationMessage", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when UTF-8 encoding is reported unsupported.
        return null;
    }
}
