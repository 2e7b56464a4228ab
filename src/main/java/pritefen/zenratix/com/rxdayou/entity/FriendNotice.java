/*
 * Carries one friend request between screens: who sent it to whom, its state, how it is to be
 * added and into which list and group, and a profile of the other side. Plain getters and setters
 * hold the values, and Parcelable support lets a notice go into an Intent or Bundle. writeToParcel
 * and the Parcel constructor walk the same eleven fields in the same order. Nothing here is
 * derived or checked, so a request moves from pending to agree or refuse only when operation is
 * set.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend request. operation is none while pending, then agree or refuse; addWay uptomi marks a
 * request to become mi friends. nickname, headImage, sex and birthday (epoch ms) describe the
 * other side.
 */
public class FriendNotice implements Parcelable {
    private long sender;
    private long receiver;
    private String operation;
    private String addWay;
    private String friendType;
    private long groupId;
    private String nickname;
    private String headImage;
    private String sex;
    /**
     * birthday is a primitive long, so an unknown birthday reads as 0, the same value as a
     * birthday at the very start of the epoch. Nothing in this class tells the two apart.
     */
    private long birthday;
    /**
     * extraInfo is written and read like the other strings, but nothing in this class gives it a
     * meaning.
     */
    private String extraInfo;

    public FriendNotice() {
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public long getReceiver() {
        return receiver;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getAddWay() {
        return addWay;
    }

    public void setAddWay(String addWay) {
        this.addWay = addWay;
    }

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sender and receiver go first, as longs, and the Parcel constructor reads them in the
        // same order. Swapping the two writes would silently swap the two sides of the request.
        dest.writeLong(sender);
        dest.writeLong(receiver);
        dest.writeString(operation);
        dest.writeString(addWay);
        dest.writeString(friendType);
        dest.writeLong(groupId);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(sex);
        // birthday sits between sex and extraInfo. A new field must be added at the same spot in
        // both writeToParcel and FriendNotice(Parcel).
        dest.writeLong(birthday);
        dest.writeString(extraInfo);
    }

    protected FriendNotice(Parcel in) {
        sender = in.readLong();
        receiver = in.readLong();
        operation = in.readString();
        addWay = in.readString();
        friendType = in.readString();
        groupId = in.readLong();
        nickname = in.readString();
        headImage = in.readString();
        sex = in.readString();
        birthday = in.readLong();
        extraInfo = in.readString();
    }

    public static final Creator<FriendNotice> CREATOR = new Creator<FriendNotice>() {
        @Override
        public FriendNotice createFromParcel(Parcel source) {
            return new FriendNotice(source);
        }

        @Override
        public FriendNotice[] newArray(int size) {
            return new FriendNotice[size];
        }
    };
}
