/*
 * Parcelable holder for a group notice's fields: an apply time, the group's id and name, dyuu,
 * masterId, nickname, head image, operation and extra text. writeToParcel and the Parcel
 * constructor must keep exactly the same field order and matching write and read calls, since a
 * Parcel stores values by position only. Swapping two lines on one side shifts every later value
 * into the wrong field.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class QunNotice implements Parcelable {

    private Date applyTime;
    private Long dyuu;
    private String extraInfo;
    private Long groupId;
    private String groupName;
    private String headImage;
    private Long masterId;
    private String nickname;
    private String operation;

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public Long getDyuu() {
        return dyuu;
    }

    public void setDyuu(Long dyuu) {
        this.dyuu = dyuu;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long masterId) {
        this.masterId = masterId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 is reserved as the marker for a missing date, and the reader turns -1 back into null,
        // so only Date values other than -1 ms round-trip as dates.
        dest.writeLong(this.applyTime != null ? this.applyTime.getTime() : -1);
        // writeValue is used for the Long fields instead of writeLong because it records a type
        // tag and accepts null, so an absent id survives the round trip as null rather than
        // turning into 0.
        dest.writeValue(this.dyuu);
        dest.writeString(this.extraInfo);
        dest.writeValue(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.headImage);
        dest.writeValue(this.masterId);
        dest.writeString(this.nickname);
        dest.writeString(this.operation);
    }

    /**
     * Empty constructor for building a notice field by field through the setters; every field
     * starts null.
     */
    public QunNotice() {
    }

    protected QunNotice(Parcel in) {
        long tmpApplyTime = in.readLong();
        this.applyTime = tmpApplyTime == -1 ? null : new Date(tmpApplyTime);
        // readValue gives back the Long, or null where writeValue stored null.
        this.dyuu = (Long) in.readValue(Long.class.getClassLoader());
        this.extraInfo = in.readString();
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.groupName = in.readString();
        this.headImage = in.readString();
        this.masterId = (Long) in.readValue(Long.class.getClassLoader());
        this.nickname = in.readString();
        this.operation = in.readString();
    }

    public static final Creator<QunNotice> CREATOR = new Creator<QunNotice>() {
        @Override
        public QunNotice createFromParcel(Parcel source) {
            return new QunNotice(source);
        }

        @Override
        public QunNotice[] newArray(int size) {
            return new QunNotice[size];
        }
    };
}
