/*
 * Connects a LittleAuthenView to its layout. The constructor looks up each required view in source
 * by id and stores it in the matching field of the target, and unbind clears those fields again. A
 * lookup throws if the id is missing from source. The typed lookups also throw if the view is of
 * another class.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class LittleAuthenView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LittleAuthenView target;

  @UiThread
  public LittleAuthenView_ViewBinding(LittleAuthenView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.starAuthenItem = Utils.findRequiredView(source, R.id.star_authen, "field 'starAuthenItem'");
    target.carAuthenItem = Utils.findRequiredView(source, R.id.car_lay, "field 'carAuthenItem'");
    target.skillAuthenItem = Utils.findRequiredView(source, R.id.skill_lay, "field 'skillAuthenItem'");
    target.identyLay = Utils.findRequiredView(source, R.id.identy_lay, "field 'identyLay'");
    target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.carLookup = Utils.findRequiredView(source, R.id.car_lookup, "field 'carLookup'");
    target.starLookUp = Utils.findRequiredView(source, R.id.star_lookup, "field 'starLookUp'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LittleAuthenView target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the view references that the target held.
    target.toolbar = null;
    target.starAuthenItem = null;
    target.carAuthenItem = null;
    target.skillAuthenItem = null;
    target.identyLay = null;
    target.rvLabel = null;
    target.btConfirm = null;
    target.carLookup = null;
    target.starLookUp = null;
  }
}
