/*
 * ButterKnife binding for the red-packet row holder. The constructor looks up five views by id in
 * the inflated row and stores them in the holder's fields, and unbind clears them again. Each
 * lookup is required, so a layout missing one of these ids fails at bind time with an error naming
 * the field.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

public class RedPackageMessageItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private RedPackageMessageItemProvider.ViewHolder target;

  @UiThread
  public RedPackageMessageItemProvider$ViewHolder_ViewBinding(RedPackageMessageItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.bri_bg, "field 'containerView'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_bri_mess, "field 'tvContent'", TextView.class);
    target.tvBriTaget = Utils.findRequiredViewAsType(source, R.id.tv_bri_target, "field 'tvBriTaget'", TextView.class);
    target.tvRpType = Utils.findRequiredViewAsType(source, R.id.tv_bri_name, "field 'tvRpType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackageMessageItemProvider.ViewHolder target = this.target;
    // A second unbind call throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the holder reference first makes any later unbind hit the check above.
    this.target = null;

    target.parentView = null;
    target.containerView = null;
    target.tvContent = null;
    target.tvBriTaget = null;
    target.tvRpType = null;
  }
}
