/*
 * Shows a dialog for entering a group name, built by an SMDialogBuilder whose content is the
 * dialog_add_group layout with a scroll height of 175 dp. onCreateDialog builds the dialog, then
 * looks up the text field and two buttons and passes both buttons to the base class's clicks
 * method. getGroupNameText reads the field afterwards.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;

import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.SMDialog;
import pritefen.zenratix.com.rxdayou.view.base.SMDialogBuilder;

public class AddGroupDialogFragment extends BaseDialogFragment {

    private EditText etGroupName;
    private Button btCancel;
    private Button btAdd;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anonymous subclass supplies the content view and the scroll height that the builder uses
        // when build() runs.
        SMDialogBuilder builder = new SMDialogBuilder(getActivity()) {
            @Override
            public View onBuildContent(SMDialog dialog) {
                LayoutInflater inflater = LayoutInflater.from(AddGroupDialogFragment.this.getActivity());
                View contentView = inflater.inflate(R.layout.dialog_add_group, null, false);
                return contentView;
            }

            @Override
            public int onGetScrollHeight() {
                return DensityUtil.dip2px(AddGroupDialogFragment.this.getContext(), 175);
            }
        };
        Dialog dialog = builder.build();
        // The lookups must follow build(), because these views exist only once the content has
        // been inflated into the dialog.
        etGroupName = (EditText) dialog.findViewById(R.id.et_group_name);
        btCancel = (Button) dialog.findViewById(R.id.bt_cancel);
        btAdd = (Button) dialog.findViewById(R.id.bt_add);
        clicks(btCancel);
        clicks(btAdd);
        return dialog;
    }

    public String getGroupNameText() {
        // Returns null until onCreateDialog has run and set the field.
        return etGroupName != null ? etGroupName.getText().toString() : null;
    }

}
