/*
 * Binds the single RecyclerView of a ChooseZibaView by id, failing with an exception if the id is
 * missing or the view has another class, and clears it on unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

public class ChooseZibaView_ViewBinding implements Unbinder {
  private ChooseZibaView target;

  @UiThread
  public ChooseZibaView_ViewBinding(ChooseZibaView target, View source) {
    this.target = target;

    target.rvDabaList = Utils.findRequiredViewAsType(source, R.id.rv_daba_list, "field 'rvDabaList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseZibaView target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDabaList = null;
  }
}
