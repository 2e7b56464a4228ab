/*
 * Finds the five buttons of TourMineView in the source view by resource id, assigns them to its
 * fields, and clears those fields again on unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

public class TourMineView_ViewBinding implements Unbinder {
  private TourMineView target;

  @UiThread
  public TourMineView_ViewBinding(TourMineView target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field when an id is missing from
    // source, so the layout must contain all five views.
    target.btMyorder = Utils.findRequiredView(source, R.id.bt_my_order, "field 'btMyorder'");
    target.clientOrder = Utils.findRequiredView(source, R.id.bt_client_order, "field 'clientOrder'");
    target.writeDiary = Utils.findRequiredView(source, R.id.bt_write_diary, "field 'writeDiary'");
    target.myDiary = Utils.findRequiredView(source, R.id.bt_my_diary, "field 'myDiary'");
    target.myMessage = Utils.findRequiredView(source, R.id.bt_message, "field 'myMessage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TourMineView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then nulls each field so the view no longer holds
    // the old buttons.
    this.target = null;

    target.btMyorder = null;
    target.clientOrder = null;
    target.writeDiary = null;
    target.myDiary = null;
    target.myMessage = null;
  }
}
