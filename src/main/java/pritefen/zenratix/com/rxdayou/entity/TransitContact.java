package pritefen.zenratix.com.rxdayou.entity;

/**
 * A person reached through a friend. friendRelationVo is the friend in between, for contacts two
 * steps away; remarks is the current user's note, filled in locally.
 */
public class TransitContact {
    private long dyuu;
    private String nickname;
    private String headImage;
    private String remarks;
    private TransitContact friendRelationVo;

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public TransitContact getFriendRelationVo() {
        return friendRelationVo;
    }
}
