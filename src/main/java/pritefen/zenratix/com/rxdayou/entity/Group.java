/*
 * Represents a friend group both as an ORMLite row in the Group table and as a top-level
 * expandable header in a multi-type list whose children are Friend entries. The key column is the
 * primary key, and the five columns are parcelled in a fixed order so a Group can pass between
 * components. Only those five columns travel in a parcel, so any child friends held by the
 * expandable base are not carried.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import pritefen.zenratix.com.rxdayou.common.Constants;

@DatabaseTable(tableName = "Group")
public class Group extends AbstractExpandableItem<Friend> implements MultiItemEntity, Parcelable {

    /**
     * String primary key; ORMLite uses it to decide which row an update or delete touches.
     */
    @DatabaseField(id = true)
    private String key;
    @DatabaseField
    private long dyuu;
    @DatabaseField
    private long groupId;
    @DatabaseField
    private String groupType;
    @DatabaseField
    private String groupName;

    public Group() {
    }

    public long getDyuu() {
        return dyuu;
    }

    public String getKey() {
        return key;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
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

    /**
     * Keeps positions: each Group element is copied to the same index and any other element leaves
     * a null slot, so [group, otherParcelable] gives [group, null]; a null input returns null.
     */
    public static Group[] convert(Parcelable[] groupParcelables) {
        Group[] groups = null;
        if (groupParcelables != null) {
            groups = new Group[groupParcelables.length];
            for (int i = 0; i < groupParcelables.length; i++) {
                Parcelable groupParcelable = groupParcelables[i];
                if (groupParcelable instanceof Group) {
                    Group group = (Group) groupParcelable;
                    groups[i] = group;
                }
            }
        }
        return groups;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Every group reports the same view type, which the multi-type adapter uses to pick the
        // group layout.
        return Constants.FRIEND_TYPE_FEN_ZU;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeLong(this.dyuu);
        dest.writeLong(this.groupId);
        dest.writeString(this.groupType);
        dest.writeString(this.groupName);
    }

    protected Group(Parcel in) {
        this.key = in.readString();
        this.dyuu = in.readLong();
        this.groupId = in.readLong();
        this.groupType = in.readString();
        this.groupName = in.readString();
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
