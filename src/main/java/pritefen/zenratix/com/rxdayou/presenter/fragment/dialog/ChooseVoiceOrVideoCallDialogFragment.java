/*
 * Shows a bottom sheet offering voice call, video call or cancel from the
 * dialog_call_or_video_call layout. onCreateDialog sets the layout and then calls initViews, which
 * looks up the three buttons and passes each to the base class's clicks method; the one-argument
 * show adds a fixed tag.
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

public class ChooseVoiceOrVideoCallDialogFragment extends BaseDialogFragment {

    private TextView btVoiceCall;
    private TextView btVideoCall;
    private TextView btCancel;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(R.layout.dialog_call_or_video_call);
        initViews(dialog);
        return dialog;
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void initViews(Dialog dialog) {
        btVoiceCall = (TextView) dialog.findViewById(R.id.bt_yiyin);
        btVideoCall = (TextView) dialog.findViewById(R.id.bt_shipin);
        btCancel = (TextView) dialog.findViewById(R.id.bt_cancel);
        clicks(btVoiceCall);
        clicks(btVideoCall);
        clicks(btCancel);
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "ChooseVoiceOrVideoCallDialog");
    }
}
