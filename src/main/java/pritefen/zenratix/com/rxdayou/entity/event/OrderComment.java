/*
 * Holds one review as plain properties set and read with no checks; every field stays null until
 * its setter runs.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import java.util.Date;

/**
 * A review of a lift service: who wrote it, the service title and the text.
 */
public class OrderComment {
    private String nickname;
    private String headImage;
    private String title;
    private String content;
    /**
     * getCreateTime returns this Date itself rather than a copy, so changing the returned object
     * also changes this review's time.
     */
    private Date createTime;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
