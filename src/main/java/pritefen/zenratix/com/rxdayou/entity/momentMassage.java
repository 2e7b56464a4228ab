/*
 * Holds one moment post: time, text, author name and avatar, attached images, a comment id, and
 * topic text and id. It has only getters and an implicit no-argument constructor, so every field
 * stays null unless it is filled by reflection or from inside the class.
 */
package pritefen.zenratix.com.rxdayou.entity;

import java.util.ArrayList;
import java.util.Date;

public class momentMassage {
    private Date createTime;//上传动态时间
    private String content;//说说内容
    private String nickname;//发说说的人
    private String headImage;//发说说人的头像
    private ArrayList<momentPicture> topicImagePoList;//说说图片的集合
    private String commentId;
    private String topicContent;//话题内容
    private String topicId;//话题id
    /**
     * Unlike the other values, the creation time is a java.util.Date rather than a String.
     */
    public Date getCreateTime() {
        return createTime;
    }
    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it also change this
     * object's list.
     */
    public ArrayList<momentPicture> getTopicImagePoList() {
        return topicImagePoList;
    }
}
