package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Friend;

/**
 * A friend's remark or other data changed; friend holds the new data.
 */
public class FriendInfoUpdateEvent {
    private Friend friend;

    public FriendInfoUpdateEvent(Friend friend) {
        this.friend = friend;
    }

    public Friend getFriend() {
        return friend;
    }
}
