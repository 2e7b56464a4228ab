/*
 * Custom RongCloud message content that carries a JRMF envelope's id, name and greeting, plus a
 * type. A sender builds one with obtain from an EnvelopeBean. encode turns it into UTF-8 JSON for
 * sending, and the byte[] constructor rebuilds it on receipt from the same four keys. The
 * MessageTag flags mark it as counted toward unread and stored locally.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.os.Parcel;

import com.jrmf360.rplib.bean.EnvelopeBean;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息：一个已发出的 JRMF 红包。type -1 是单聊红包，1 是群红包。
 */
@MessageTag(value = "app:redPackage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackageMessage extends MessageContent {
    private String envelopesID;
    private String envelopeName;
    private String envelopeMessage;
    /**
     * A payload without a type key decodes as 0, which is neither of the two values the class
     * comment names.
     */
    private int type;

    public RedPackageMessage() {
    }

    /**
     * Reads the JSON that encode writes; the library decodes a received message through this.
     */
    public RedPackageMessage(byte[] data) {
        String jsonStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString with a null fallback keeps absent keys as null rather than empty strings.
            // This matches encode, which leaves null fields out.
            envelopesID = jsonObj.optString("envelopesID", null);
            envelopeName = jsonObj.optString("envelopeName", null);
            envelopeMessage = jsonObj.optString("envelopeMessage", null);
            type = jsonObj.optInt("type");
        } catch (JSONException e) {
            // A malformed payload is only logged. Fields read before the failure keep their
            // values, and the rest stay null or 0.
            RLog.e("RedPackageMessage", e.getMessage());
        }
    }

    /**
     * The type argument is stored as given, with no check against the two documented values.
     */
    public static RedPackageMessage obtain(EnvelopeBean bean, int type) {
        RedPackageMessage message = new RedPackageMessage();
        message.envelopesID = bean.getEnvelopesID();
        message.envelopeName = bean.getEnvelopeName();
        message.envelopeMessage = bean.getEnvelopeMessage();
        message.type = type;
        return message;
    }

    public String getEnvelopesID() {
        return envelopesID;
    }

    public String getEnvelopeName() {
        return envelopeName;
    }

    public String getEnvelopeMessage() {
        return envelopeMessage;
    }

    public int getType() {
        return type;
    }

    /**
     * The message as JSON; null fields are left out. Null is returned only if UTF-8 encoding fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("envelopesID", envelopesID);
            jsonObj.put("envelopeName", envelopeName);
            jsonObj.put("envelopeMessage", envelopeMessage);
            jsonObj.put("type", type);
        } catch (JSONException e) {
            RLog.e("RedPackageMessage", e.getMessage());
        }

        try {
            // UTF-8 here matches the decoding in the byte[] constructor.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any code that reads this parcel must read the fields in this same order.
        dest.writeString(envelopesID);
        dest.writeString(envelopeName);
        dest.writeString(envelopeMessage);
        dest.writeInt(type);
    }
}
