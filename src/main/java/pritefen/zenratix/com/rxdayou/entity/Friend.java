/*
 * Holds one friend entry for the friend list and for passing between screens. getItemType tags
 * every instance with the same view type, so a multi-type adapter lays it out as a friend row.
 * Parcelable support lets it go into an Intent or Bundle. writeToParcel and the Parcel constructor
 * must stay in step field by field. Every field has a getter and setter pair named after it, which
 * the field-name copying described above relies on.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import pritefen.zenratix.com.rxdayou.common.Constants;

/**
 * A friend link: owner dyuu, the friend (friendDyuu, nickname, headImage), the list it is in
 * (friendType mi or da) and the owner's group and remark for it. FriendDB converts to and from
 * this by field name with BeanUtils.copyFieldsRef.
 */
public class Friend implements MultiItemEntity, Parcelable {
    private long dyuu;
    private long friendDyuu;
    private String friendType;
    private String remark;
    /**
     * groupId is a primitive long, so an entry with no group reads as 0 rather than null.
     */
    private long groupId;
    private String groupName;
    private String addWay;
    private String nickname;
    private String headImage;

    /**
     * Declared explicitly because the protected Parcel constructor removes the implicit
     * no-argument constructor.
     */
    public Friend() {
    }

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
    }

    public long getFriendDyuu() {
        return friendDyuu;
    }

    public void setFriendDyuu(long friendDyuu) {
        this.friendDyuu = friendDyuu;
    }

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAddWay() {
        return addWay;
    }

    public void setAddWay(String addWay) {
        this.addWay = addWay;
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

    /**
     * Friend row under a Group (1027) in the friend list.
     */
    @Override
    public int getItemType() {
        // The value does not depend on friendType or groupId, so every Friend maps to the same row
        // layout whichever list it belongs to.
        return Constants.FRIEND_TYPE_FRIENDS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is dyuu, friendDyuu, friendType, remark, groupId, groupName, addWay,
        // nickname, headImage. The Parcel constructor reads exactly this sequence, and a mismatch
        // at any point misreads every field after it.
        dest.writeLong(dyuu);
        dest.writeLong(friendDyuu);
        dest.writeString(friendType);
        dest.writeString(remark);
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeString(addWay);
        dest.writeString(nickname);
        dest.writeString(headImage);
    }

    protected Friend(Parcel in) {
        dyuu = in.readLong();
        friendDyuu = in.readLong();
        friendType = in.readString();
        remark = in.readString();
        groupId = in.readLong();
        groupName = in.readString();
        addWay = in.readString();
        nickname = in.readString();
        headImage = in.readString();
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which is the only place the read
            // order is defined.
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
