// Stand-in for RongCloud IMKit's IPluginModule (not served here): one entry of the plugin board.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    /** Results of activities started from the conversation fragment reach every plugin on the board. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
