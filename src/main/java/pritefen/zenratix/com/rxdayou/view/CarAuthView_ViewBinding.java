/*
 * Binds the view fields of a CarAuthView to views found by id inside an inflated layout, then
 * releases them. The constructor looks up each id in source and assigns the result to the matching
 * field on target, casting to a widget type where one is given. unbind clears the stored target
 * and sets every bound field back to null. It may be called only once per binding object; a second
 * call throws.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class CarAuthView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared, which
   * unbind checks before doing anything.
   */
  private CarAuthView target;

  @UiThread
  public CarAuthView_ViewBinding(CarAuthView target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException if the id is absent or
    // the view is not of the given class, and puts the quoted field description in the message.
    target.toorBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toorBar'", SmartToolbar.class);
    // The layout groups use the untyped lookup, so these fields receive a plain View and no cast
    // can fail.
    target.layCarInfo = Utils.findRequiredView(source, R.id.lay_car_info, "field 'layCarInfo'");
    target.layIdentyUnauth = Utils.findRequiredView(source, R.id.lay_identy_unauth, "field 'layIdentyUnauth'");
    target.layCarAuth = Utils.findRequiredView(source, R.id.lay_car_auth, "field 'layCarAuth'");
    target.layCarAuthFailed = Utils.findRequiredView(source, R.id.lay_car_auth_failed, "field 'layCarAuthFailed'");
    target.layCarAuthAuccess = Utils.findRequiredView(source, R.id.lay_car_auth_success, "field 'layCarAuthAuccess'");
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.btSbumit = Utils.findRequiredViewAsType(source, R.id.bt_sbumit, "field 'btSbumit'", Button.class);
    target.btCarAuthSuccess = Utils.findRequiredViewAsType(source, R.id.bt_car_auth_success, "field 'btCarAuthSuccess'", Button.class);
    target.btcarAuthFailed = Utils.findRequiredViewAsType(source, R.id.bt_car_auth_failed, "field 'btcarAuthFailed'", Button.class);
    target.addCar = Utils.findRequiredViewAsType(source, R.id.image_add_car, "field 'addCar'", ImageView.class);
    target.tvRechoose = Utils.findRequiredViewAsType(source, R.id.tv_rechoose, "field 'tvRechoose'", TextView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    // tvCarnamed is filled from the tv_idcard id, not from an id matching its own name.
    target.tvCarnamed = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvCarnamed'", TextView.class);
    target.tvfailedmsg = Utils.findRequiredViewAsType(source, R.id.tv_failed_msg, "field 'tvfailedmsg'", TextView.class);
    target.imageCar = Utils.findRequiredViewAsType(source, R.id.image_car, "field 'imageCar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAuthView target = this.target;
    // A repeated unbind fails loudly here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the references to the layout's views, so they can be collected
    // while the CarAuthView object stays alive; any later read of these fields yields null.
    target.toorBar = null;
    target.layCarInfo = null;
    target.layIdentyUnauth = null;
    target.layCarAuth = null;
    target.layCarAuthFailed = null;
    target.layCarAuthAuccess = null;
    target.btConfirm = null;
    target.btSbumit = null;
    target.btCarAuthSuccess = null;
    target.btcarAuthFailed = null;
    target.addCar = null;
    target.tvRechoose = null;
    target.tvSuccess = null;
    target.tvCarnamed = null;
    target.tvfailedmsg = null;
    target.imageCar = null;
  }
}
