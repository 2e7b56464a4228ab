/*
 * Holds one group as seen by one user and serves three roles: an ORMLite row in the Qunzu table, a
 * group row for a multi-type list through getItemType, and a Parcelable for passing between
 * components. Nothing here fills the id key from userId and groupId, so it stays null until setId
 * is called; writeToParcel and the Parcel constructor keep the same field order, with createTime
 * sent as a long and -1 standing for null.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import pritefen.zenratix.com.rxdayou.common.Constants;

/**
 * A chat group as seen by one user (userId), cached per user. id is userId&groupId, set by
 * QunzuDao. role is master when the user created it; card is the user's name in it.
 */
@DatabaseTable(tableName = "Qunzu")
public class Qunzu implements MultiItemEntity, Parcelable {
    /**
     * Marked id = true rather than generatedId, so ORMLite uses this value as the primary key as
     * given; two Qunzu with the same id map to the same row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private long userId;
    @DatabaseField
    private long groupId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String logo;
    @DatabaseField
    private String introduce;
    @DatabaseField
    private String role;
    @DatabaseField
    private String card;
    /**
     * May be null; writeToParcel then writes -1 and the Parcel constructor turns -1 back into
     * null.
     */
    @DatabaseField
    private Date createTime;

    public Qunzu() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Group row of QunzusAdapter.
     */
    @Override
    public int getItemType() {
        // Returns the same constant for every instance, whatever its role or user, so all groups
        // share one view type.
        return Constants.TYPE_GROUPS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(userId);
        dest.writeLong(groupId);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(introduce);
        dest.writeString(role);
        dest.writeString(card);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them: id, userId, groupId, the five
     * strings, then the time.
     */
    protected Qunzu(Parcel in) {
        id = in.readString();
        userId = in.readLong();
        groupId = in.readLong();
        name = in.readString();
        logo = in.readString();
        introduce = in.readString();
        role = in.readString();
        card = in.readString();
        long tmpCreateTime = in.readLong();
        createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
    }

    public static final Creator<Qunzu> CREATOR = new Creator<Qunzu>() {
        @Override
        public Qunzu createFromParcel(Parcel source) {
            return new Qunzu(source);
        }

        @Override
        public Qunzu[] newArray(int size) {
            return new Qunzu[size];
        }
    };
}
