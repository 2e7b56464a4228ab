/*
 * Carries the deleted Friend as an event payload; only the constructor sets it.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Friend;

/**
 * A friend was deleted.
 */
public class DeleteFriendEvent {
    private Friend friend;

    public DeleteFriendEvent(Friend friend) {
        this.friend = friend;
    }

    public Friend getFriend() {
        return friend;
    }
}
