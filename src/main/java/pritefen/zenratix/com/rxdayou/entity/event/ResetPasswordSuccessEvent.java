package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * A forgotten password was reset through a phone or, when email is set, an email.
 */
public class ResetPasswordSuccessEvent {
    private String phone;
    private String email;
    private String newPassword;

    public ResetPasswordSuccessEvent(String phone, String email, String newPassword) {
        this.phone = phone;
        this.email = email;
        this.newPassword = newPassword;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
