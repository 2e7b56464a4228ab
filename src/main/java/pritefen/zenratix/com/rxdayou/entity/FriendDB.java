/*
 * Maps a friend relation to an ORMLite table row and converts it to and from the app's Friend
 * model. Each row is keyed by the owner's id and the friend's id joined by an ampersand. It links
 * to a User row through the friendDyuu foreign column. The single-object converters copy fields
 * across with BeanUtils and then set the values the copy cannot supply. The list converters apply
 * them item by item and choose which friend type to record.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import pritefen.zenratix.com.rxdayou.common.BeanUtils;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Friend")
public class FriendDB {
    /**
     * Primary key combining the owner and friend ids; equals compares on this value.
     */
    @DatabaseField(canBeNull = false, id = true)
    private String id;
    @DatabaseField
    private long dyuu;
    /**
     * Stored as a foreign key, so the row keeps only the user's id in the friendDyuu column rather
     * than the whole user.
     */
    @DatabaseField(foreign = true, columnName = "friendDyuu", canBeNull = false)
    private User userInfo;
    @DatabaseField
    private String addWay;
    @DatabaseField
    private int authority;
    @DatabaseField
    private int blacklist;
    @DatabaseField
    private String friendType;
    @DatabaseField
    private long groupId;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String remark;

    /**
     * Returns null for a null row. Otherwise friendDyuu is set from the linked user's dyuu after
     * both bean copies, and the given type overwrites whatever type was copied.
     */
    public static Friend convert(FriendDB friendDB, String type) {
        Friend friend = null;
        if (friendDB != null) {
            friend = new Friend();
            User userInfo = friendDB.getUserInfo();
            BeanUtils.copyFieldsRef(friend, userInfo);
            BeanUtils.copyFieldsRef(friend, friendDB);

            friend.setFriendDyuu(userInfo.getDyuu());

            friend.setFriendType(type);
        }
        return friend;
    }

    /**
     * Builds a new User from the friend's fields but gives it the friend's friendDyuu as its own
     * dyuu, so the foreign key points at the friend rather than at the owner.
     */
    public static FriendDB convert(Friend friend, String type) {
        FriendDB friendDB = null;
        if (friend != null) {
            friendDB = new FriendDB();
            User userInfo = new User();
            BeanUtils.copyFieldsRef(userInfo, friend);
            BeanUtils.copyFieldsRef(friendDB, friend);
            userInfo.setDyuu(friend.getFriendDyuu());
            friendDB.setUserInfo(userInfo);
            friendDB.setFriendType(type);
            // Example: owner dyuu 100 and friendDyuu 200 give the id 100&200, the same form that
            // equals rebuilds for a Friend.
            friendDB.setId(friend.getDyuu() + "&" + friend.getFriendDyuu());
        }
        return friendDB;
    }

    public static List<FriendDB> convertToDb(List<Friend> friends, String type) {
        List<FriendDB> list = new ArrayList<FriendDB>();
        if (friends != null) {
            for (Friend friend : friends) {
                FriendDB friendDb = convert(friend, type);

                list.add(friendDb);
            }
        } else {
            // A null input list yields null rather than an empty list, and a null element becomes
            // a null entry because convert returns null for it.
            list = null;
        }
        return list;
    }

    public static List<FriendDB> convertToDb(List<Friend> friends) {
        List<FriendDB> list = new ArrayList<FriendDB>();
        if (friends != null) {
            for (Friend friend : friends) {
                // Each friend keeps its own type here instead of a shared one passed in.
                FriendDB friendDb = convert(friend, friend.getFriendType());
                list.add(friendDb);
            }
        } else {
            list = null;
        }
        return list;
    }

    public static List<Friend> convert(List<FriendDB> list, String type) {
        List<Friend> friends = null;
        if (list == null) {
            friends = null;
        } else {
            friends = new ArrayList<Friend>();
            for (FriendDB friendDB : list) {
                // Fall back to the given type only when the stored one is empty
                if (TextUtils.isEmpty(friendDB.getFriendType())) {
                    Friend friend = convert(friendDB, type);
                    friends.add(friend);
                } else {
                    Friend friend = convert(friendDB, friendDB.getFriendType());
                    friends.add(friend);

                }

            }
        }
        return friends;
    }

    /**
     * Uses the first row's type as the fallback for every row whose stored type is empty; for
     * example, stored types A, empty, B come back as A, A, B. An empty list returns a new empty
     * list and a null list returns null.
     */
    public static List<Friend> convert(List<FriendDB> list) {
        List<Friend> friends = null;
        if (list == null) {
            friends = null;
        } else {
            if (list.size() == 0) {
                friends = new ArrayList<Friend>();
            } else {
                friends = convert(list, list.get(0).getFriendType());
            }

        }
        return friends;
    }

    /**
     * Matches another row by id, or a Friend whose owner and friend ids rebuild the same
     * owner&friend string; any other object is unequal.
     */
    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o instanceof FriendDB) {

            FriendDB friendDB = (FriendDB) o;
            flag = friendDB.getId().equals(id);

        } else if (o instanceof Friend) {

            Friend friend = (Friend) o;
            flag = id.equals(friend.getDyuu() + "&" + friend.getFriendDyuu());

        }
        return flag;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public String getAddWay() {
        return addWay;
    }

    public void setAddWay(String addWay) {
        this.addWay = addWay;
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
