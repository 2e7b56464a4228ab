/*
 * Connects PublishVoteView's annotated fields to views in an inflated layout and later clears
 * them. The constructor looks up each field by its resource ID under source and casts it to the
 * declared type. It fails with the quoted field name when a view is missing or has the wrong type.
 * unbind nulls every field and the stored target, so a second unbind call throws.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class PublishVoteView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it doubles as the flag that the bindings were already cleared.
   */
  private PublishVoteView target;

  @UiThread
  public PublishVoteView_ViewBinding(PublishVoteView target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped view aborts the binding with
    // an exception naming that field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.etTheme = Utils.findRequiredViewAsType(source, R.id.et_theme, "field 'etTheme'", EditText.class);
    target.tvVoteType = Utils.findRequiredViewAsType(source, R.id.tv_vote_type, "field 'tvVoteType'", TextView.class);
    target.btVoteType = Utils.findRequiredViewAsType(source, R.id.bt_vote_type, "field 'btVoteType'", FrameLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.btEndTime = Utils.findRequiredViewAsType(source, R.id.bt_end_time, "field 'btEndTime'", FrameLayout.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", LinearLayout.class);
    target.selection1 = Utils.findRequiredViewAsType(source, R.id.selection_1, "field 'selection1'", ViewGroup.class);
    target.selection2 = Utils.findRequiredViewAsType(source, R.id.selection_2, "field 'selection2'", ViewGroup.class);
    target.selection3 = Utils.findRequiredViewAsType(source, R.id.selection_3, "field 'selection3'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared so the target's views can still be released
    // below.
    PublishVoteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these references are dropped, the view object no longer holds any bound widget after
    // unbind.
    target.toolbar = null;
    target.tvTitleRight = null;
    target.etTheme = null;
    target.tvVoteType = null;
    target.btVoteType = null;
    target.tvEndTime = null;
    target.btEndTime = null;
    target.ivPicture = null;
    target.containerView = null;
    target.selection1 = null;
    target.selection2 = null;
    target.selection3 = null;
  }
}
