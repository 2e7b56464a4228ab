/*
 * Butter Knife binding for Share2PritefenView: the constructor looks up each annotated view by id
 * in the source view and assigns it to the target's field, failing when a view is absent or of the
 * wrong type, and unbind drops the target and nulls every field.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class Share2PritefenView_ViewBinding implements Unbinder {
  private Share2PritefenView target;

  @UiThread
  public Share2PritefenView_ViewBinding(Share2PritefenView target, View source) {
    this.target = target;

    target.imIcon = Utils.findRequiredViewAsType(source, R.id.image_scale, "field 'imIcon'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // layShare is used as a plain View, so no type check is done.
    target.layShare = Utils.findRequiredView(source, R.id.lay_share, "field 'layShare'");
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'editText'", EditText.class);
    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Share2PritefenView target = this.target;
    // A second unbind throws, because the first one sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imIcon = null;
    target.tvContent = null;
    target.layShare = null;
    target.editText = null;
    target.smartToolbar = null;
    target.tvRight = null;
  }
}
