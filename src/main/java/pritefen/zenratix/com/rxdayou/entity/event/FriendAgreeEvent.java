package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * Someone agreed to the current user's friend request. friendId is that user's dyuu and
 * friendType the list (mi or da) the friendship belongs to.
 */
public class FriendAgreeEvent {
    private long friendId;
    private String friendType;

    public FriendAgreeEvent(long friendId, String friendType) {
        this.friendId = friendId;
        this.friendType = friendType;
    }

    public long getFriendId() {
        return friendId;
    }

    public String getFriendType() {
        return friendType;
    }
}
