/*
 * Logging facade whose one-argument methods forward to the tagged forms with the fixed tag MLog;
 * the tagged forms have empty bodies, so no message is written anywhere.
 */
package pritefen.zenratix.com.rxdayou.widget;

public class MLog {
    private static final String DEFAULT_TAG = "MLog";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
    }

}
