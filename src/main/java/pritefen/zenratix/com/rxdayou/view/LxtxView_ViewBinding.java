/*
 * Assigns the inspiration RecyclerView of an LxtxView from the source view and clears it on
 * unbind; only rvTourInspire is bound here.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

public class LxtxView_ViewBinding implements Unbinder {
  private LxtxView target;

  @UiThread
  public LxtxView_ViewBinding(LxtxView target, View source) {
    this.target = target;

    target.rvTourInspire = Utils.findRequiredViewAsType(source, R.id.rv_tour_inspire, "field 'rvTourInspire'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LxtxView target = this.target;
    // Because target is nulled below, a second unbind throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTourInspire = null;
  }
}
