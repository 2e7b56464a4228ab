/*
 * Carries one boolean, isIComment, fixed in the constructor. It has no setter, so a new instance
 * is needed to report a different state.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * Rxbus
 * 切换个人评论跟所有评论的checox
 */
public class CheckBoxChange {
    boolean isIComment;

    public boolean isIComment() {
        return isIComment;
    }

    public CheckBoxChange(boolean isIComment) {
        this.isIComment = isIComment;
    }
}
