/*
 * Simple holder pairing a dyuu number with a token string. RongToken.convert copies both values
 * into a stored token row.
 */
package pritefen.zenratix.com.rxdayou.entity;

public class RcToken {

    private long dyuu;
    private String token;

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
