// Stand-in for jrmf360's JrmfClient (not served here): the red packet service is not rebuilt, so there is nothing to set up.
package com.jrmf360.tools;

import android.content.Context;

public class JrmfClient {
    public static void init(Context context) {
    }
}
