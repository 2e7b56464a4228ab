/*
 * Binds a myWalletView's two entry views and toolbar by id on construction and nulls them on
 * unbind. The target reference marks whether a binding is live, so a second unbind throws.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class myWalletView_ViewBinding implements Unbinder {
  private myWalletView target;

  /**
   * Butterknife's findRequired lookups throw if an id is missing from source, naming the field in
   * the error.
   */
  @UiThread
  public myWalletView_ViewBinding(myWalletView target, View source) {
    this.target = target;

    target.layWallet = Utils.findRequiredView(source, R.id.lay_wallet, "field 'layWallet'");
    target.liftWallet = Utils.findRequiredView(source, R.id.lift_wallet, "field 'liftWallet'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    myWalletView target = this.target;
    // Clearing target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layWallet = null;
    target.liftWallet = null;
    target.toolbar = null;
  }
}
