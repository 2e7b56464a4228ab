/*
 * Static helpers that build a Toast and show it at once. The two-argument form uses the short
 * duration.
 */
package pritefen.zenratix.com.rxdayou.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcut.
 */
public class MyToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
