/*
 * Holds one top-level comment as a bean whose sub-items, kept by the AbstractExpandableItem base,
 * are its CommentPerson replies, so an expandable adapter can show the comment with its replies
 * beneath it. getItemType and getLevel give the adapter the parent row type and the outermost
 * nesting level. All other members are plain properties with matching getters and setters; nothing
 * is checked or derived.
 */
package pritefen.zenratix.com.rxdayou.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;
import pritefen.zenratix.com.rxdayou.common.Constants;

/**
 * A top-level comment holding its replies as sub-items. It is filled from a CommentPerson by
 * BeanUtils.copyFieldsRef, so every field needs a setter named after it.
 */
public class CommentPersonParent extends AbstractExpandableItem<CommentPerson> implements MultiItemEntity {
    private String commentId;
    private String partId;
    /**
     * dyuu is a boxed Long, so it stays null when nothing sets it, and unboxing that null into a
     * long throws a NullPointerException.
     */
    private Long dyuu;
    private String nickname;
    private String remark;
    private String headImage;
    private String content;
    private Date createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public Long getDyuu() {
        return dyuu;
    }

    public void setDyuu(Long dyuu) {
        this.dyuu = dyuu;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * Top-level comment row of commentAdapter.
     */
    @Override
    public int getItemType() {
        return Constants.COMMENT_PARENT;
    }

    @Override
    public int getLevel() {
        // Every instance returns 0, so each parent sits at the outermost level of the expandable
        // list, with its CommentPerson sub-items nested below it.
        return 0;
    }
}
