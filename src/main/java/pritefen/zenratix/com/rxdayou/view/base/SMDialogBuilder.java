package pritefen.zenratix.com.rxdayou.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Builds an SMDialog whose content, given by onBuildContent, scrolls inside a box of
 * onGetScrollHeight pixels.
 */
public abstract class SMDialogBuilder {

    private final Context context;

    public SMDialogBuilder(Context context) {
        this.context = context;
    }

    public abstract View onBuildContent(SMDialog dialog);

    public abstract int onGetScrollHeight();

    /**
     * The content view is set here, so the dialog's findViewById works before it is shown.
     */
    public SMDialog build() {
        SMDialog dialog = new SMDialog(context);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(onBuildContent(dialog));
        dialog.setContentView(scrollView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, onGetScrollHeight()));
        return dialog;
    }
}
