/*
 * Span contract the touch helper uses to click a span and set its pressed state.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

import android.view.View;

public interface ITouchableSpan {

    void onClick(View widget);

    void setPressed(boolean isPressed);
}
