/*
 * Connects a TourPayView to the nine widgets of its inflated layout by resource id, writing each
 * one into the target's fields. unbind nulls them all and drops the target, and it can run only
 * once.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class TourPayView_ViewBinding implements Unbinder {
  private TourPayView target;

  /**
   * A missing id, or a view of an unexpected type, makes the lookup throw IllegalStateException
   * naming the quoted field.
   */
  @UiThread
  public TourPayView_ViewBinding(TourPayView target, View source) {
    this.target = target;

    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.tvMomeny = Utils.findRequiredViewAsType(source, R.id.tv_momeny, "field 'tvMomeny'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    // Both layouts are taken as plain View without a cast, so any widget type works for these ids.
    target.layWechat = Utils.findRequiredView(source, R.id.lay_wechat, "field 'layWechat'");
    target.layZhifubao = Utils.findRequiredView(source, R.id.lay_zhifubao, "field 'layZhifubao'");
    target.imageZhifubao = Utils.findRequiredViewAsType(source, R.id.image_zhifubao, "field 'imageZhifubao'", ImageView.class);
    target.imageWechat = Utils.findRequiredViewAsType(source, R.id.image_wechat, "field 'imageWechat'", ImageView.class);
    target.imageReadme = Utils.findRequiredViewAsType(source, R.id.image_readme, "field 'imageReadme'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read_me, "field 'tvRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourPayView target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartToolbar = null;
    target.tvMomeny = null;
    target.tvTotal = null;
    target.layWechat = null;
    target.layZhifubao = null;
    target.imageZhifubao = null;
    target.imageWechat = null;
    target.imageReadme = null;
    target.tvRead = null;
  }
}
