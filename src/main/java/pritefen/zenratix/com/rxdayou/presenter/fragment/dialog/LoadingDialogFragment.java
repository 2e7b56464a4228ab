/*
 * Shows an untitled loading dialog the user cannot close. Key presses are consumed and touches
 * outside do not cancel it, so only code can dismiss it. The one-argument show adds a fixed tag.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.zenratix.pritefen.R;

public class LoadingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Requested before setContentView, as the platform requires.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Consume all key events so the back key cannot dismiss the loading dialog
        dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        // Touches outside the window are ignored rather than cancelling the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void show(FragmentManager fm) {
        show(fm, "LoadingDialogFragment");
    }
}
