/*
 * Assigns each bound field of a ZhiwuChooseView to the view with the matching id under the source
 * view, and clears those fields again on unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class ZhiwuChooseView_ViewBinding implements Unbinder {
    private ZhiwuChooseView target;

    @UiThread
    public ZhiwuChooseView_ViewBinding(ZhiwuChooseView target, View source) {
        this.target = target;

        // Each lookup casts to the declared field type; a missing id or a type mismatch raises an
        // error naming the quoted field.
        target.imageZhiwu = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageZhiwu'", ImageView.class);
        target.tvRechoose = Utils.findRequiredViewAsType(source, R.id.tv_rechoose, "field 'tvRechoose'", TextView.class);
        target.btChoose = Utils.findRequiredViewAsType(source, R.id.bt_choosen, "field 'btChoose'", ImageButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhiwuChooseView target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageZhiwu = null;
        target.tvRechoose = null;
        target.btChoose = null;
        target.toolbar = null;
    }
}
