/*
 * Shows a plain untitled dialog holding the dialog_date_piker layout's DatePicker, limited so that
 * no date after the dialog's creation can be chosen.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.DatePicker;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;

public class DatePickerDialogFragment extends BaseDialogFragment {
    private DatePicker datePicker;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_piker);
        datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        // The upper bound is the current time when the dialog is built, not when a date is picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        return dialog;
    }
}
