/*
 * Carries one praiser of a moment between Android components as a Parcelable: writeToParcel
 * flattens the fields in a fixed order and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. headImage, createTime and topicId have setters only, so they
 * travel through the parcel but are not read back out through getters here.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A user who praised a moment. remark is the current user's note on that person, when there is
 * one.
 */
public class PraisePerson implements Parcelable {
    private Long dyuu;
    private String nickname;
    private String remark;
    private String headImage;
    private Date createTime;
    private Long topicId;

    public PraisePerson() {
    }

    public Long getDyuu() {
        return dyuu;
    }

    public void setDyuu(Long dyuu) {
        this.dyuu = dyuu;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeLong, records a type tag and so can carry a null Long; readValue
        // in the constructor restores null as null.
        dest.writeValue(dyuu);
        dest.writeString(nickname);
        dest.writeString(remark);
        dest.writeString(headImage);
        // A null date is written as the sentinel -1 because writeLong cannot hold null; the
        // constructor maps -1 back to null, so a real time of exactly -1 ms would also come back
        // as null.
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeValue(topicId);
    }

    protected PraisePerson(Parcel in) {
        dyuu = (Long) in.readValue(Long.class.getClassLoader());
        nickname = in.readString();
        remark = in.readString();
        headImage = in.readString();
        long tmpCreateTime = in.readLong();
        createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        topicId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<PraisePerson> CREATOR = new Creator<PraisePerson>() {
        @Override
        public PraisePerson createFromParcel(Parcel source) {
            return new PraisePerson(source);
        }

        @Override
        public PraisePerson[] newArray(int size) {
            return new PraisePerson[size];
        }
    };
}
