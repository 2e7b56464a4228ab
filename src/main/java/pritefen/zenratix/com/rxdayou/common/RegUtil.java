package pritefen.zenratix.com.rxdayou.common;

/**
 * Input checks. Every check is false for null.
 */
public class RegUtil {

    /**
     * Mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * A dyuu account number: 5 to 10 digits without a leading zero.
     */
    public static boolean isDyuu(String s) {
        return s != null && s.matches("[1-9]\\d{4,9}");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isUsefulPassword(String s) {
        return s != null && s.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * 1 to 15 characters, not all blank.
     */
    public static boolean isNickname(String s) {
        return s != null && s.trim().length() > 0 && s.length() <= 15;
    }

    /**
     * Digits only, so no sign, point or blank: "12" passes, "-1" and "1.5" do not.
     */
    public static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }

    /**
     * A mainland ID card number: 15 digits, or 17 digits then a digit or X, with a plausible birth
     * date (yyMMdd or yyyyMMdd) after the 6-digit area code.
     */
    public static boolean isIdCard(String s) {
        return s != null && (s.matches("\\d{6}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}")
                || s.matches("\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]"));
    }
}
