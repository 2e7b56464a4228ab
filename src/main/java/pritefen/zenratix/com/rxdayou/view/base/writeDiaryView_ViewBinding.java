/*
 * Fills the four widget fields of writeDiaryView from a root view and later clears them again. The
 * constructor looks up each id under source and casts the view to the field's type. unbind must be
 * called at most once: it drops its target reference before nulling the fields, so a second call
 * finds no target and throws.
 */
package pritefen.zenratix.com.rxdayou.view.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class writeDiaryView_ViewBinding implements Unbinder{
    private writeDiaryView target;

    @UiThread
    public writeDiaryView_ViewBinding(writeDiaryView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has the wrong type. The field
        // name string is used in that error message.
        target.imageAdd = Utils.findRequiredViewAsType(source, R.id.image_add_item, "field 'imageAdd'", ImageView.class);
        target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvRight'", TextView.class);
        target.rvDiary = Utils.findRequiredViewAsType(source, R.id.rv_diary, "field 'rvDiary'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        writeDiaryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled. That ordering is what makes the null
        // check above reject any repeated unbind.
        this.target = null;

        target.imageAdd = null;
        target.smartToolbar = null;
        target.tvRight = null;
        target.rvDiary = null;
    }
}
