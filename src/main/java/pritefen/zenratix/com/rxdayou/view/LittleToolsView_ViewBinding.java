/*
 * Assigns the two required views of a LittleToolsView from source by id and clears them again in
 * unbind. A missing id, or a toolbar view of another class, makes binding throw.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class LittleToolsView_ViewBinding implements Unbinder {
  private LittleToolsView target;

  @UiThread
  public LittleToolsView_ViewBinding(LittleToolsView target, View source) {
    this.target = target;

    target.btZhiWu = Utils.findRequiredView(source, R.id.bt_zhiwu, "field 'btZhiWu'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LittleToolsView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btZhiWu = null;
    target.toolbar = null;
  }
}
