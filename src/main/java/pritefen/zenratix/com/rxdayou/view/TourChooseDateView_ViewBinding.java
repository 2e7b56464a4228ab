/*
 * Fills the date view's three widget fields from the inflated layout and clears them again on
 * unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class TourChooseDateView_ViewBinding implements Unbinder {
  private TourChooseDateView target;

  @UiThread
  public TourChooseDateView_ViewBinding(TourChooseDateView target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; the quoted field name goes into
    // the error that ButterKnife raises when it does not.
    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'viewGroup'", ViewGroup.class);
    target.viewGroup2 = Utils.findRequiredViewAsType(source, R.id.date_picker2, "field 'viewGroup2'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourChooseDateView target = this.target;
    // A second unbind call throws, because the target reference is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartToolbar = null;
    target.viewGroup = null;
    target.viewGroup2 = null;
  }
}
