package pritefen.zenratix.com.rxdayou.widget;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Coloured snackbars.
 */
public class SnackbarUtil {

    /**
     * @param duration        a Snackbar duration, e.g. Snackbar.LENGTH_INDEFINITE (-2)
     * @param messageColor    colour resource of the text
     * @param backgroundColor colour resource of the bar
     * @param icon            drawable resource shown left of the text, or 0 for none
     * @return the snackbar, not yet shown
     */
    public static Snackbar IndefiniteSnackbar(View view, String message, int duration,
                                              int messageColor, int backgroundColor, int icon) {
        Context context = view.getContext();
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        TextView tvText = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        tvText.setTextColor(ContextCompat.getColor(context, messageColor));
        if (icon != 0) {
            tvText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            tvText.setCompoundDrawablePadding(tvText.getPaddingLeft());
        }
        return snackbar;
    }
}
