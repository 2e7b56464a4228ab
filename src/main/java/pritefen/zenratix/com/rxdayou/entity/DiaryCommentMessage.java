/*
 * Holds one notification about a diary as a plain bean: which diary it concerns (diariesId, title,
 * cover), who acted, what they wrote and when. It implements no interface, so unlike the
 * Parcelable entities around it, it cannot be put into a Parcel directly. No field is validated or
 * derived.
 */
package pritefen.zenratix.com.rxdayou.entity;

import java.util.Date;

/**
 * A message about my diary: someone (dyuu, nickname, headImage) commented on it with content, or
 * praised it when content is empty.
 */
public class DiaryCommentMessage {
    private String diariesId;
    private String title;
    private String cover;
    /**
     * dyuu is a String here, while the other entities keep dyuu as a long or Long, so comparing it
     * with those values needs a conversion first.
     */
    private String dyuu;
    private String nickname;
    private String headImage;
    /**
     * This is a plain field with no check, so telling a praise from a comment is left to whoever
     * reads it, and both null and the empty string need handling.
     */
    private String content;
    private Date createTime;

    public String getDiariesId() {
        return diariesId;
    }

    public void setDiariesId(String diariesId) {
        this.diariesId = diariesId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDyuu() {
        return dyuu;
    }

    public void setDyuu(String dyuu) {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
