// Stand-in for Tencent Bugly's CrashReport (the served 2.6.6 AAR holds no classes): a crash-report
// service is not rebuilt here, so nothing is collected or sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context) {
    }
}
