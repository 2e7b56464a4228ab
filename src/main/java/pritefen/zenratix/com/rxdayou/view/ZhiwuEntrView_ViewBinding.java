/*
 * Assigns ZhiwuEntrView's gallery and camera buttons to the views with the matching ids under the
 * source view, and clears them on unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

public class ZhiwuEntrView_ViewBinding implements Unbinder {
    private ZhiwuEntrView target;

    @UiThread
    public ZhiwuEntrView_ViewBinding(ZhiwuEntrView target, View source) {
        this.target = target;

        // Fails with an error naming the quoted field if the id is missing or is not an
        // ImageButton.
        target.btGallery = Utils.findRequiredViewAsType(source, R.id.button_gallery, "field 'btGallery'", ImageButton.class);
        target.btCamera = Utils.findRequiredViewAsType(source, R.id.bt_camera, "field 'btCamera'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhiwuEntrView target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btGallery = null;
        target.btCamera = null;
    }
}
