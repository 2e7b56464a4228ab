package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.User;

/**
 * The user logged in; user is the account the server returned.
 */
public class LoginSuccessEvent {
    private User user;

    public LoginSuccessEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
