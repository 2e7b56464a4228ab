package pritefen.zenratix.com.rxdayou.rongcloud;

import android.os.Parcel;

import com.jrmf360.rplib.bean.EnvelopeBean;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 红包消息：一个已发出的 JRMF 红包。type -1 是单聊红包，1 是群红包。
 */
@MessageTag(value = "app:redPackage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackageMessage extends MessageContent {
    private String envelopesID;
    private String envelopeName;
    private String envelopeMessage;
    private int type;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(envelopesID);
        dest.writeString(envelopeName);
        dest.writeString(envelopeMessage);
        dest.writeInt(type);
    }
}
