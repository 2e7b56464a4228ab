/*
 * Shows a bottom sheet with a cancel button and a confirm button whose text is set by the caller.
 * The text is kept in confirmText so it can be set before the dialog exists: initViews applies it
 * once the layout is inflated, and setConfirmText also updates the button directly when it already
 * exists. Both buttons go to the base class's clicks method.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;

public class ConfirmDialogFragment extends BaseDialogFragment {

    private TextView tvConfirm;
    private String confirmText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(R.layout.dialog_confirm);
        initViews(dialog);
        return dialog;
    }

    private void initViews(Dialog dialog) {
        tvConfirm = (TextView) dialog.findViewById(R.id.bt_confirm);
        tvConfirm.setText(confirmText);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.bt_cancel);
        clicks(tvCancel);
        clicks(tvConfirm);
    }

    public void setConfirmText(String text) {
        confirmText = text;
        // Before onCreateDialog the view is null, so only the stored text changes and initViews
        // applies it later.
        if (tvConfirm != null) {
            tvConfirm.setText(text);
        }
    }

    @Override
    public void show(FragmentManager manager, String confirmText) {
        setConfirmText(confirmText);
        super.show(manager, "ConfirmDialogFragment");
    }
}
