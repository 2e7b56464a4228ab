package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * A name in a comment was tapped. Despite its name, commentId is the dyuu of that person, and is
 * null when the replied-to comment was not found.
 */
public class OnCommentSpanClickEvent {
    private Long commentId;

    public OnCommentSpanClickEvent(Long commentId) {
        this.commentId = commentId;
    }

    public Long getCommentId() {
        return commentId;
    }
}
