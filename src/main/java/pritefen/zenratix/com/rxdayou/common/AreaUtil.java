/*
 * Reads the string resource named area_ plus the code, so code 21 reads area_21.
 */
package pritefen.zenratix.com.rxdayou.common;

import android.content.Context;

public class AreaUtil {
    public static String getArea(Context context,int areacode){
       return  ResourceUtils.getString(context,"area_"+areacode);
    }
}
