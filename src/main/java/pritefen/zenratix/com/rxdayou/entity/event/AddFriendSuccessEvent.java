package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Friend;

/**
 * A friend request was agreed; friend is the new friend.
 */
public class AddFriendSuccessEvent {
    private Friend friend;

    public AddFriendSuccessEvent(Friend friend) {
        this.friend = friend;
    }

    public Friend getFriend() {
        return friend;
    }
}
