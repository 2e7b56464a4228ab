/*
 * A bottom-sheet dialog that, after showing, reads the private mBehavior field of its direct
 * superclass by reflection and sets the behavior to non-hideable. This means the sheet cannot be
 * hidden by dragging it down. Any reflection failure is only printed, and the sheet then keeps its
 * default behavior.
 */
package pritefen.zenratix.com.rxdayou.presenter.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;

import java.lang.reflect.Field;

public class MyBottomDialog extends BottomSheetDialog {

    public MyBottomDialog(@NonNull Context context) {
        super(context);
    }

    public MyBottomDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    protected MyBottomDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // getSuperclass resolves to BottomSheetDialog only when the instance is exactly this
        // class. For a subclass, the lookup runs on this class, which declares no mBehavior, and
        // the catch block handles it.
        Class clazz = getClass().getSuperclass();

        try {
            Field field = clazz.getDeclaredField("mBehavior");
            field.setAccessible(true);
            BottomSheetBehavior behavior = (BottomSheetBehavior) field.get(this);
            behavior.setHideable(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
