/*
 * Stores one group member both as an ORMLite table row and as a Parcelable that can pass between
 * screens, and tags it with a fixed view type for a member list. key is the row's primary key, so
 * each member of each group needs its own key. Following the format named above, member 34 of
 * group 12 gets "12&34". The other columns are plain copies of the member's profile in that group.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A member of a chat group, cached per group. key is groupId&memberId, set by GroupMemberDao.
 * card is the name used in this group; role is master for its creator.
 */
@DatabaseTable(tableName = "GroupMember")
public class GroupMember implements MultiItemEntity, Parcelable {
    /**
     * key has a setter but no getter, and nothing in this class builds it from groupId and
     * memberId. It stays null until it is set.
     */
    @DatabaseField(id = true)
    private String key;
    /**
     * No DatabaseField here gives a columnName, so ORMLite names each column after its field.
     */
    @DatabaseField
    private long groupId;
    @DatabaseField
    private long memberId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String headImage;
    @DatabaseField
    private String card;
    @DatabaseField
    private String role;

    /**
     * ORMLite builds rows through a no-argument constructor, so this constructor must stay even
     * though it is empty.
     */
    public GroupMember() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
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

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Member row of QunMembersAdapter.
     */
    @Override
    public int getItemType() {
        // Every member returns 2001 whatever its role, so the master and plain members share one
        // row type.
        return 2001;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // key is parcelled too, so a member passed through an Intent keeps its database identity.
        // The Parcel constructor reads the seven fields back in this same order.
        dest.writeString(key);
        dest.writeLong(groupId);
        dest.writeLong(memberId);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(card);
        dest.writeString(role);
    }

    protected GroupMember(Parcel in) {
        key = in.readString();
        groupId = in.readLong();
        memberId = in.readLong();
        nickname = in.readString();
        headImage = in.readString();
        card = in.readString();
        role = in.readString();
    }

    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel source) {
            return new GroupMember(source);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };
}
