/*
 * A plain Dialog whose title bar is removed in the constructor, before any content is set, as the
 * window requires.
 */
package pritefen.zenratix.com.rxdayou.view.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Title-less dialog built by SMDialogBuilder.
 */
public class SMDialog extends Dialog {

    public SMDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
