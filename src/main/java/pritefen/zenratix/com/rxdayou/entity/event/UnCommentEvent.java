/*
 * Holds a comment id and a part id set once by the constructor; with only getters, neither value
 * changes afterwards.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

public class UnCommentEvent {
    private String commentId;
    private String partId;

    public UnCommentEvent(String commentId, String partId) {
        this.commentId = commentId;
        this.partId = partId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPartId() {
        return partId;
    }
}
