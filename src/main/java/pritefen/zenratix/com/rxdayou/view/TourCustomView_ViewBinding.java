/*
 * Connects TourCustomView's annotated fields to views in an inflated layout and later releases
 * them. The constructor looks up each view by id and resolves the drawable. unbind clears the view
 * references and may be called only once.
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

public class TourCustomView_ViewBinding implements Unbinder {
  private TourCustomView target;

  @UiThread
  public TourCustomView_ViewBinding(TourCustomView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or has the wrong type, and
    // names the field in the error.
    target.cardView_outdoor = Utils.findRequiredViewAsType(source, R.id.lay_outdoor, "field 'cardView_outdoor'", CardView.class);
    target.cardView_classic = Utils.findRequiredViewAsType(source, R.id.lay_classic, "field 'cardView_classic'", CardView.class);
    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.imageOutdoor = Utils.findRequiredViewAsType(source, R.id.image_outdoor, "field 'imageOutdoor'", ImageView.class);
    target.imageClassic = Utils.findRequiredViewAsType(source, R.id.image_classic, "field 'imageClassic'", ImageView.class);
    Context context = source.getContext();
    // Resolves the drawable through the source view's context using ContextCompat.
    target.drawable = ContextCompat.getDrawable(context, R.mipmap.ic_add_camera);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourCustomView target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call hit the check above.
    this.target = null;

    target.cardView_outdoor = null;
    target.cardView_classic = null;
    target.smartToolbar = null;
    target.imageOutdoor = null;
    target.imageClassic = null;
  }
}
