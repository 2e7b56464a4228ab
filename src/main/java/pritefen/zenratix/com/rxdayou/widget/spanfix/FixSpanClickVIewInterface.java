/*
 * Lets the touch helper tell a view whether a touchable span is under the finger.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

public interface FixSpanClickVIewInterface {
    void setTouchSpanHint(boolean isTouchSpan);
}
