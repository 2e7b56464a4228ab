/*
 * Assigns each bound field of a WriteCheckCodeView to the view with the matching id under the
 * source view, and clears those fields again on unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class WriteCheckCodeView_ViewBinding implements Unbinder {
    private WriteCheckCodeView target;

    @UiThread
    public WriteCheckCodeView_ViewBinding(WriteCheckCodeView target, View source) {
        this.target = target;

        // Looks the id up under source and casts it to the given class; the quoted field name is
        // used in the error raised when the view is missing or of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.btGetCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_get_check_code, "field 'btGetCheckCode'", TextView.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", AppCompatEditText.class);
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteCheckCodeView target = this.target;
        // The target is cleared on the first call, so calling unbind a second time throws instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvMsg = null;
        target.btGetCheckCode = null;
        target.etCheckCode = null;
        target.btNext = null;
    }
}
