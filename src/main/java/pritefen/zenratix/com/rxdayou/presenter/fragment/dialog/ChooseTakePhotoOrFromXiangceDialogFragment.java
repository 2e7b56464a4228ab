/*
 * Shows a bottom sheet with take-photo, choose-from-gallery and cancel buttons from the
 * dialog_choose_in_camera_or_photo layout, keeping the layout's own labels. onCreateDialog sets
 * the content first and then calls initViews, which looks up the three buttons and passes each to
 * the base class's clicks method.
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

public class ChooseTakePhotoOrFromXiangceDialogFragment extends BaseDialogFragment {

    private TextView btTakePhoto;
    private TextView btChoose;
    private TextView btCancel;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(R.layout.dialog_choose_in_camera_or_photo);
        initViews(dialog);
        return dialog;
    }

    private void initViews(Dialog dialog) {
        // Views are found on the dialog, so setContentView must already have run.
        btTakePhoto = (TextView) dialog.findViewById(R.id.bt_take_photo);
        btChoose = (TextView) dialog.findViewById(R.id.bt_choose_from_gallera);
        btCancel = (TextView) dialog.findViewById(R.id.bt_cancel);
        clicks(btTakePhoto);
        clicks(btChoose);
        clicks(btCancel);
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        // One-argument show supplies a fixed tag.
        show(fragmentManager, "ChooseVoiceOrVideoCallDialog");
    }
}
