package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.User;

/**
 * A portrait in a conversation was tapped; user is its owner.
 */
public class OnPortraitClickEvent {
    private User user;

    public OnPortraitClickEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
