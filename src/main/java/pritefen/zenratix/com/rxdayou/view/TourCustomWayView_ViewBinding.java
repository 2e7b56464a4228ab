/*
 * Connects TourCustomWayView's annotated fields to views in an inflated layout and releases them
 * again. The constructor finds each required view by id and resolves the drawable through the
 * layout's context. unbind nulls the view fields and refuses to run twice.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class TourCustomWayView_ViewBinding implements Unbinder {
  private TourCustomWayView target;

  @UiThread
  public TourCustomWayView_ViewBinding(TourCustomWayView target, View source) {
    this.target = target;

    // Throws if lay_goanywhere is missing from source or is not a CardView; the other lookups
    // follow the same rule.
    target.cardViewGoanywhere = Utils.findRequiredViewAsType(source, R.id.lay_goanywhere, "field 'cardViewGoanywhere'", CardView.class);
    target.cardViewGosomewhere = Utils.findRequiredViewAsType(source, R.id.lay_gosomewhere, "field 'cardViewGosomewhere'", CardView.class);
    target.imageViewGonanaywhere = Utils.findRequiredViewAsType(source, R.id.image_go_anaywhere, "field 'imageViewGonanaywhere'", ImageView.class);
    target.imageViewGosomewhere = Utils.findRequiredViewAsType(source, R.id.image_gosomewhere, "field 'imageViewGosomewhere'", ImageView.class);
    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    Context context = source.getContext();
    // Uses ContextCompat, so the drawable is resolved the same way across API levels.
    target.drawable = ContextCompat.getDrawable(context, R.mipmap.ic_add_camera);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourCustomWayView target = this.target;
    // A repeated unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call fails the null check above.
    this.target = null;

    target.cardViewGoanywhere = null;
    target.cardViewGosomewhere = null;
    target.imageViewGonanaywhere = null;
    target.imageViewGosomewhere = null;
    target.smartToolbar = null;
  }
}
