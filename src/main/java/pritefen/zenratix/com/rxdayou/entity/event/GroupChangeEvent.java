package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Friend;

/**
 * A friend was moved to another group; friend holds the new groupId and groupName.
 */
public class GroupChangeEvent {
    private Friend friend;

    public GroupChangeEvent(Friend friend) {
        this.friend = friend;
    }

    public Friend getFriend() {
        return friend;
    }
}
