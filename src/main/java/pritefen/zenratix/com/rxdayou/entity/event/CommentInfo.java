/*
 * Groups a comment's text, the post being commented on, and a value of caller-chosen type T for
 * the people mentioned. The type T is not constrained here, so what a mention looks like is
 * decided by whoever builds and reads the event.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.MomentDetail;

/**
 * 评论信息 泛型为 评论提到的人
 */
public class CommentInfo<T> {
    String commentContent;// 评论内容
    T commentRelationShip;// 提到的人
    MomentDetail momentDetail;// 被评论的帖子对象

    /**
     * The parameter order is moment, text, mention, which differs from the field order. When T is
     * String, swapping the second and third arguments still compiles and silently puts the mention
     * into commentContent.
     */
    public CommentInfo(MomentDetail momentDetail, String commentContent, T commentRelationShip) {
        this.commentContent = commentContent;
        this.commentRelationShip = commentRelationShip;
        this.momentDetail = momentDetail;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public MomentDetail getMomentDetail() {
        return momentDetail;
    }

    public void setMomentDetail(MomentDetail momentDetail) {
        this.momentDetail = momentDetail;
    }

    public T getCommentRelationShip() {
        return commentRelationShip;
    }

    public void setCommentRelationShip(T commentRelationShip) {
        this.commentRelationShip = commentRelationShip;
    }
}
