package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;

/**
 * Title, message, cancel (bt_cancel) and confirm (bt_confirm). The texts may be set before show or
 * between shows: each show builds the dialog again from them.
 */
public class WarningDialogFragment extends BaseDialogFragment {

    private String title;
    private String content;
    private String confirmText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        TextView btConfirm = dialog.findViewById(R.id.bt_confirm);
        // Without a confirm text the layout's own label stays.
        if (confirmText != null) {
            btConfirm.setText(confirmText);
        }
        clicks(btConfirm);
        clicks(dialog.findViewById(R.id.bt_cancel));
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}
