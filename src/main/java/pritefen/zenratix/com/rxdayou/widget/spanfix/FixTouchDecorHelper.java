/*
 * Tracks which ITouchableSpan the current gesture is on and drives its pressed state, selection
 * and click. Down picks the span under the finger, marks it pressed and selects its range. Moving
 * onto a different span drops it, up releases and clicks it if still held, and any other action
 * releases it. After each step it tells a FixSpanClickVIewInterface widget whether a span is hit,
 * and it returns that same flag.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

public class FixTouchDecorHelper {
    /**
     * Held from down to up; a shared helper keeps a single such span for all its views.
     */
    private ITouchableSpan iTouchableSpan;

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean hit;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iTouchableSpan = getPressedSpan(widget, buffer, event);
                if (iTouchableSpan != null) {
                    iTouchableSpan.setPressed(true);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(iTouchableSpan),
                            buffer.getSpanEnd(iTouchableSpan));
                }

                if (widget instanceof FixSpanClickVIewInterface) {
                    FixSpanClickVIewInterface fixSpanClickVIewInterface = (FixSpanClickVIewInterface) widget;
                    fixSpanClickVIewInterface.setTouchSpanHint(iTouchableSpan != null);
                }

                hit = (iTouchableSpan != null);
                break;
            case MotionEvent.ACTION_UP:
                if (iTouchableSpan != null) {
                    hit = true;
                    iTouchableSpan.setPressed(false);
                    iTouchableSpan.onClick(widget);
                } else {
                    hit = false;
                }
                if (widget instanceof FixSpanClickVIewInterface) {
                    FixSpanClickVIewInterface fixSpanClickVIewInterface = (FixSpanClickVIewInterface) widget;
                    fixSpanClickVIewInterface.setTouchSpanHint(hit);
                }

                // Cleared and deselected after every up, so the next gesture starts empty.
                iTouchableSpan = null;
                Selection.removeSelection(buffer);
                break;
            case MotionEvent.ACTION_MOVE:
                ITouchableSpan touchableSpan = getPressedSpan(widget, buffer, event);
                // Only moving onto another span cancels; moving onto plain text keeps the held
                // span, which is still clicked on up. Example: down on A, move onto B, then up:
                // nothing is clicked.
                if (touchableSpan != null
                        && iTouchableSpan != null
                        && touchableSpan != iTouchableSpan) {
                    iTouchableSpan.setPressed(false);
                    iTouchableSpan = null;
                    Selection.removeSelection(buffer);
                }

                if (widget instanceof FixSpanClickVIewInterface) {
                    FixSpanClickVIewInterface fixSpanClickVIewInterface = (FixSpanClickVIewInterface) widget;
                    fixSpanClickVIewInterface.setTouchSpanHint(iTouchableSpan != null);
                }

                hit = (iTouchableSpan != null);
                break;
            default:
                // Covers cancel and other actions: the press and selection are dropped and no
                // click happens.
                if (iTouchableSpan != null) {
                    iTouchableSpan.setPressed(false);
                }

                if (widget instanceof FixSpanClickVIewInterface) {
                    FixSpanClickVIewInterface fixSpanClickVIewInterface = (FixSpanClickVIewInterface) widget;
                    fixSpanClickVIewInterface.setTouchSpanHint(false);
                }

                Selection.removeSelection(buffer);
                hit = false;
                break;
        }

        return hit;
    }

    public ITouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent motionEvent) {

        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        // Converts view coordinates to layout coordinates by removing padding (including compound
        // drawables) and adding scroll. Example: x 50 with total left padding 10 and scrollX 30
        // gives 70.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        // Both lookups clamp to the nearest line and offset, so a touch past the text still maps
        // to a character position.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // An empty range also matches spans that begin or end exactly at off; the first match is
        // used, and the result is null when there is none.
        ITouchableSpan[] link = spannable.getSpans(off, off, ITouchableSpan.class);
        ITouchableSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }

        return touchedSpan;
    }

}
