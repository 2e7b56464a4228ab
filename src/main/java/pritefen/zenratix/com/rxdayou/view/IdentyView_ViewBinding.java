/*
 * Connects IdentyView's toolbar, the two input fields, the confirm button and the three state
 * panels to the views under a source view, and clears them again. Each lookup fails at once if the
 * id is missing, and the typed lookups also fail if the view has the wrong type. unbind nulls all
 * seven fields and throws if it is called a second time.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class IdentyView_ViewBinding implements Unbinder {
  private IdentyView target;

  @UiThread
  public IdentyView_ViewBinding(IdentyView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'etIdNum'", EditText.class);
    target.btSure = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'btSure'", TextView.class);
    // The panels are looked up as plain View with no type check, since IdentyView only changes
    // their visibility.
    target.layStartAuth = Utils.findRequiredView(source, R.id.lay_start_identy, "field 'layStartAuth'");
    target.layIdentySuccess = Utils.findRequiredView(source, R.id.lay_identy_success, "field 'layIdentySuccess'");
    target.layIdentyFailed = Utils.findRequiredView(source, R.id.lay_identy_failed, "field 'layIdentyFailed'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentyView target = this.target;
    // The target is cleared before the fields, so a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etName = null;
    target.etIdNum = null;
    target.btSure = null;
    target.layStartAuth = null;
    target.layIdentySuccess = null;
    target.layIdentyFailed = null;
  }
}
