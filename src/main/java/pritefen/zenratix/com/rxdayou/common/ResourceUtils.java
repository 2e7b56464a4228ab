/*
 * Resolves string resources by a name built at run time; getString goes through getStringResId to
 * turn the name into an ID first.
 */
package pritefen.zenratix.com.rxdayou.common;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {
    public static int getStringResId(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("context为空");
        }
        //如果name是数字，则在前面拼接_
        String resName = RegUtil.isNumber(name) ? "_" + name : name;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource has this name.
        int resId = resources.getIdentifier(resName, "string", context.getPackageName());
        return resId;
    }

    public static String getString(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("context为空");
        }
        int resId = getStringResId(context, name);
        // With resId 0 from an unknown name, getString throws Resources.NotFoundException rather
        // than returning null.
        return context.getString(resId);
    }
}
