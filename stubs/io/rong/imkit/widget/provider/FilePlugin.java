// Stand-in for RongCloud IMKit's FilePlugin (not served here): picks a file and sends it.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.message.FileMessage;

public class FilePlugin implements IPluginModule {
    private static final int REQUEST_FILE = 0x7f01;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_upload);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_file);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        // The kit opens its own file browser here; this stub uses the system content picker
        // instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        currentFragment.startActivityForResult(intent, REQUEST_FILE);
        extension.collapseExtension();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            extension.send(FileMessage.obtain(data.getData()));
        }
    }
}
