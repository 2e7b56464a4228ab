package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * An account was registered with a phone or, when email is set, an email. The login screen
 * fills in the account and password; the new dyuu is shown elsewhere, so it is not kept.
 */
public class RegisterSuccessEvent {
    private String phone;
    private String email;
    private String password;

    public RegisterSuccessEvent(long dyuu, String phone, String email, String password) {
        this.phone = phone;
        this.email = email;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
