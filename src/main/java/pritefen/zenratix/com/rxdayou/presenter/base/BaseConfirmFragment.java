/*
 * Shows a non-cancellable confirm dialog built from base_confirm_dialog, with an optional caller
 * layout placed in its lay_content area. Callers chain setLayoutId, setOnClickListener and
 * setOnDialogCreatedListener before the dialog is created, since onCreateDialog reads those fields
 * only then. The created callback fires after all views exist, so getRootView and getContent can
 * be used from it.
 */
package pritefen.zenratix.com.rxdayou.presenter.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratix.pritefen.R;

public class BaseConfirmFragment extends DialogFragment{

    @LayoutRes
    private int layoutResID = 0;

    private ViewGroup parent;
    ViewGroup content;
    private View.OnClickListener onClickListener;
    onDialogCreated onDialogCreated;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        parent = (ViewGroup) inflater.inflate(R.layout.base_confirm_dialog, null);
        // Zero means no extra layout, so content stays null and getContent returns null.
        if (layoutResID != 0) {
            ViewGroup contentLay = parent.findViewById(R.id.lay_content);
            content = (ViewGroup) inflater.inflate(layoutResID, null);
            if (onClickListener != null){
                // Only direct children of the inflated content get the listener; nested views do
                // not.
                for (int i = 0; i < content.getChildCount(); i++){
                    content.getChildAt(i).setOnClickListener(onClickListener);
                }
            }
            contentLay.addView(content);


        }
        dialog.setContentView(parent);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back press nor an outside touch dismisses it, so closing is left to code such as
        // the click listener.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_transparent));
        if (onClickListener != null){
            // The same listener serves this button and the content children, so it has to tell
            // them apart by view.
            parent.findViewById(R.id.button).setOnClickListener(onClickListener);
        }

        if (onDialogCreated != null){
            onDialogCreated.diaogCreated();
        }
        return dialog;
    }

    public BaseConfirmFragment setLayoutId(@LayoutRes int layoutId) {
        layoutResID = layoutId;
        return this;
    }

    public ViewGroup getRootView() {
        return parent;
    }

    public ViewGroup getContent() {
        return content;
    }

    public BaseConfirmFragment setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        return this;
    }

    public BaseConfirmFragment setOnDialogCreatedListener(onDialogCreated onDialogCreated){
        this.onDialogCreated = onDialogCreated;
        return this;
    }

    public interface onDialogCreated{
        public void diaogCreated();
    }
}
