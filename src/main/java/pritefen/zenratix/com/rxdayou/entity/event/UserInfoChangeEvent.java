package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.User;

/**
 * A user's profile was changed; user holds the new data.
 */
public class UserInfoChangeEvent {
    private User user;

    public UserInfoChangeEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
