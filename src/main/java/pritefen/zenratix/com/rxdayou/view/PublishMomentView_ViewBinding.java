/*
 * Wires the five views of PublishMomentView from an inflated layout by id, and clears those
 * references again on unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

public class PublishMomentView_ViewBinding implements Unbinder {
  private PublishMomentView target;

  @UiThread
  public PublishMomentView_ViewBinding(PublishMomentView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", TextView.class);
    target.btPublish = Utils.findRequiredViewAsType(source, R.id.bt_publish, "field 'btPublish'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", FrameLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishMomentView target = this.target;
    // Clearing target before anything else makes a second unbind call throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the view references that the PublishMomentView still holds.
    target.btCancel = null;
    target.btPublish = null;
    target.toolBar = null;
    target.etContent = null;
    target.rvPhotos = null;
  }
}
