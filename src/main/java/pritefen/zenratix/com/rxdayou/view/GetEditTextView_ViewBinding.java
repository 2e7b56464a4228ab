/*
 * Connects a GetEditTextView's fields to the views with the matching ids under a source view, and
 * clears them again. The constructor looks up each id and fails at once if a view is missing or
 * has the wrong type. unbind nulls every bound field. It works only once, because it clears its
 * own target reference first.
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

public class GetEditTextView_ViewBinding implements Unbinder {
  private GetEditTextView target;

  @UiThread
  public GetEditTextView_ViewBinding(GetEditTextView target, View source) {
    this.target = target;

    target.tvTextRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTextRight'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText2, "field 'editText'", EditText.class);
    target.layTips = Utils.findRequiredView(source, R.id.lay_tips, "field 'layTips'");
    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetEditTextView target = this.target;
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextRight = null;
    target.editText = null;
    target.layTips = null;
    target.smartToolbar = null;
    target.tv_tips = null;
  }
}
