/*
 * Stores and reads values in private SharedPreferences. push and pop share one file named after
 * the app_name string. getBooleanConfig reads a different file, com.zenratix.pritefen_preferences,
 * which is the default preferences name for that package, so values written by push are never seen
 * by getBooleanConfig.
 */
package pritefen.zenratix.com.rxdayou.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenratix.pritefen.R;

public class SharedPreferencesUtil {

    public static void push(Context context, String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
    /**
     * Returns null when context is null or the key was never pushed.
     */
    public static String pop(Context context,String key){
        if(context!=null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, null);
        }
        return null;
    }

    public static boolean getBooleanConfig(Context context, String key) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.zenratix.pritefen_preferences", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, false);
        }
        return false;
    }
}
