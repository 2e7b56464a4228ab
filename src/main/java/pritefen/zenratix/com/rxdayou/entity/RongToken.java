/*
 * ORMLite table row keeping one token per userId, together with the time it was fetched.
 */
package pritefen.zenratix.com.rxdayou.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RongToken")
public class RongToken {
    /**
     * id = true makes userId the primary key, so the table holds at most one row per user.
     */
    @DatabaseField(id = true)
    private long userId;
    @DatabaseField
    private String token;
    @DatabaseField
    private long requestTime;

    public RongToken(long userId, String token, long requestTime) {
        this.userId = userId;
        this.token = token;
        this.requestTime = requestTime;
    }

    /**
     * ORMLite builds rows through this no-argument constructor when reading from the table.
     */
    public RongToken() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Fills this object from an RcToken and stamps requestTime with the current epoch
     * milliseconds. It returns this, so new RongToken().convert(rc) works as one expression.
     */
    public RongToken convert(RcToken rcToken) {
        userId = rcToken.getDyuu();
        token = rcToken.getToken();
        requestTime = System.currentTimeMillis();
        return this;
    }

}
