package pritefen.zenratix.com.rxdayou.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height in pixels of the system navigation bar, from the system dimen navigation_bar_height;
     * 0 when the system has none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
