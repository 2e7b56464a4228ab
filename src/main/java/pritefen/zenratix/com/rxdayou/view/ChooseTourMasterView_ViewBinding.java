/*
 * Connects a ChooseTourMasterView to its inflated layout: the constructor looks up each view in
 * source by id, checks its class and stores it in the matching field of target, and unbind later
 * clears those fields. Every lookup uses findRequiredViewAsType, so a missing id or a view of
 * another class makes binding fail with an exception naming the field given in the string. The two
 * lists are built from ids that single fields also use, so they hold those same view objects, not
 * extra views.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class ChooseTourMasterView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as released.
   */
  private ChooseTourMasterView target;

  /**
   * Must run on the UI thread, after the layout holding every listed id has been inflated into
   * source.
   */
  @UiThread
  public ChooseTourMasterView_ViewBinding(ChooseTourMasterView target, View source) {
    this.target = target;

    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.tvLevelPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_level_price1, "field 'tvLevelPrice1'", TextView.class);
    target.tvTimes1 = Utils.findRequiredViewAsType(source, R.id.tv_times1, "field 'tvTimes1'", TextView.class);
    target.tvHigh1 = Utils.findRequiredViewAsType(source, R.id.tv_high1, "field 'tvHigh1'", TextView.class);
    target.cardview1 = Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'cardview1'", CardView.class);
    target.tvLevelPrice3 = Utils.findRequiredViewAsType(source, R.id.tv_level_price3, "field 'tvLevelPrice3'", TextView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.tvTimes3 = Utils.findRequiredViewAsType(source, R.id.tv_times3, "field 'tvTimes3'", TextView.class);
    target.tvHigh3 = Utils.findRequiredViewAsType(source, R.id.tv_high3, "field 'tvHigh3'", TextView.class);
    target.cardview2 = Utils.findRequiredViewAsType(source, R.id.cardview2, "field 'cardview2'", CardView.class);
    target.tvLevelPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_level_price2, "field 'tvLevelPrice2'", TextView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.tvTimes2 = Utils.findRequiredViewAsType(source, R.id.tv_times2, "field 'tvTimes2'", TextView.class);
    target.tvHigh2 = Utils.findRequiredViewAsType(source, R.id.tv_high2, "field 'tvHigh2'", TextView.class);
    target.cardview3 = Utils.findRequiredViewAsType(source, R.id.cardview3, "field 'cardview3'", CardView.class);
    target.tvLevelPrice4 = Utils.findRequiredViewAsType(source, R.id.tv_level_price4, "field 'tvLevelPrice4'", TextView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'image4'", ImageView.class);
    target.tvTimes4 = Utils.findRequiredViewAsType(source, R.id.tv_times4, "field 'tvTimes4'", TextView.class);
    target.tvHigh4 = Utils.findRequiredViewAsType(source, R.id.tv_high4, "field 'tvHigh4'", TextView.class);
    target.cardview4 = Utils.findRequiredViewAsType(source, R.id.cardview4, "field 'cardview4'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvTitle'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    // List order fixes the card index used by the click handlers: position 0 is cardview1 through
    // position 3 as cardview4, and get(1) returns the same object as the cardview2 field.
    target.cardViewlist = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'cardViewlist'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview2, "field 'cardViewlist'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview3, "field 'cardViewlist'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview4, "field 'cardViewlist'", CardView.class));
    // image1 has no single field and is reachable only through this list; positions line up with
    // cardViewlist, so index i picks image i+1 for card i+1.
    target.imageViewlist = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageViewlist'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageViewlist'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageViewlist'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageViewlist'", ImageView.class));
  }

  /**
   * Any overriding unbind has to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChooseTourMasterView target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field, the lists included, is set to null, so ChooseTourMasterView code that touches a
    // view after unbind gets null.
    target.smartToolbar = null;
    target.tvCustomTitle = null;
    target.tvTitleRight = null;
    target.imageView3 = null;
    target.tvLevelPrice1 = null;
    target.tvTimes1 = null;
    target.tvHigh1 = null;
    target.cardview1 = null;
    target.tvLevelPrice3 = null;
    target.image2 = null;
    target.tvTimes3 = null;
    target.tvHigh3 = null;
    target.cardview2 = null;
    target.tvLevelPrice2 = null;
    target.image3 = null;
    target.tvTimes2 = null;
    target.tvHigh2 = null;
    target.cardview3 = null;
    target.tvLevelPrice4 = null;
    target.image4 = null;
    target.tvTimes4 = null;
    target.tvHigh4 = null;
    target.cardview4 = null;
    target.tvTitle = null;
    target.tvNotice = null;
    target.cardViewlist = null;
    target.imageViewlist = null;
  }
}
