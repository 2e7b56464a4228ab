/*
 * Holds one comment record: its text, score and time, the commenter's picture and names, and the
 * linked order, service and total price. Only getters exist and the fields are package-private, so
 * values can be written only by code in this package or through reflection.
 */
package pritefen.zenratix.com.rxdayou.entity;

import java.util.Date;

public class CommentMe {
    String content;
    Date createTime;
    String cover;
    String dyuu;
    /**
     * Kept as a float, so fractional scores pass through as given.
     */
    float score;
    String title;
    String headImage;
    String nickname;
    String remark;
    String commentId;
    String orderId;
    String serviceId;
    String serviceContent;
    /**
     * Kept as text rather than a number, so the price is returned exactly as it was stored.
     */
    String totalPrice;

    public String getServiceContent() {
        return serviceContent;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCover() {
        return cover;
    }

    public String getDyuu() {
        return dyuu;
    }

    public float getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
