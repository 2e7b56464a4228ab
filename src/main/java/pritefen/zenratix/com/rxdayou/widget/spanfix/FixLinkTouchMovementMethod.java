/*
 * Process-wide movement method that first lets a shared FixTouchDecorHelper handle span pressing
 * and clicking. It falls back to plain Touch scrolling when no span is hit.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class FixLinkTouchMovementMethod extends LinkMovementMethod {

    private static volatile FixLinkTouchMovementMethod instance;

    /**
     * Static, so every view using this method shares one helper and its tracked span.
     */
    private static final FixTouchDecorHelper mHelper = new FixTouchDecorHelper();

    private FixLinkTouchMovementMethod() {
    }

    public static FixLinkTouchMovementMethod getInstance() {
        if (instance == null) {
            synchronized (FixLinkTouchMovementMethod.class) {
                if (instance == null)
                    instance = new FixLinkTouchMovementMethod();
            }
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // LinkMovementMethod's own link handling is never reached.
        return mHelper.onTouchEvent(widget, buffer, event) || Touch.onTouchEvent(widget, buffer, event);
    }
}
