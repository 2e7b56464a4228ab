/*
 * Holds one friendType string, set at construction and replaceable through its setter; the value
 * is stored without checks.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

public class ShouldRefreshFriendsEvent {
    private String friendType;

    public ShouldRefreshFriendsEvent(String friendType) {
        this.friendType = friendType;
    }

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }
}
