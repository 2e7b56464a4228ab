// Stand-in for Stetho (not served here): the debug bridge is not rebuilt, so initialising does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
