/*
 * A LinearLayout with no behaviour of its own; its three constructors only forward the context,
 * attributes and default style attribute to LinearLayout, so it can be built in code or inflated
 * from XML.
 */
package pritefen.zenratix.com.rxdayou.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyBarLinearLayout extends LinearLayout {
    public MyBarLinearLayout(Context context) {
        super(context);
    }

    public MyBarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
