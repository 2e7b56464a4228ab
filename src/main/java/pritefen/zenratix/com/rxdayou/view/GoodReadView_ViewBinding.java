/*
 * Connects GoodReadView's toolbar, pager, right-hand label and three bottom radio buttons to the
 * views under a source view, and clears them again. Each lookup fails at once if the id is missing
 * or has the wrong type. unbind nulls the fields and can be called only once.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class GoodReadView_ViewBinding implements Unbinder {
  private GoodReadView target;

  @UiThread
  public GoodReadView_ViewBinding(GoodReadView target, View source) {
    this.target = target;

    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvRight'", TextView.class);
    // The buttons are listed as find, message, mine. GoodReadView depends on this order when it
    // looks up a button by page position.
    target.radioButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.bt_find, "field 'radioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.bt_message, "field 'radioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.bt_mine, "field 'radioButtons'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodReadView target = this.target;
    // A repeat unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartToolbar = null;
    target.viewPager = null;
    target.tvRight = null;
    target.radioButtons = null;
  }
}
