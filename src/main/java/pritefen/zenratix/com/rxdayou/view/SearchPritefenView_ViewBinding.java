/*
 * Assigns each @BindView field of SearchPritefenView from a source view by id and type, then keeps
 * the target so unbind can null those thirteen fields. The constructor runs on the UI thread once
 * the layout exists, and a second unbind call throws.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

/**
 * Fills the view fields of SearchPritefenView from the inflated layout and clears them again in
 * unbind.
 */
public class SearchPritefenView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private SearchPritefenView target;

  @UiThread
  public SearchPritefenView_ViewBinding(SearchPritefenView target, View source) {
    this.target = target;

    // Each lookup finds the view with this id under source and casts it to the field's type; the
    // quoted text names the field in the error raised when the required view cannot be bound.
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.etHobby = Utils.findRequiredViewAsType(source, R.id.et_hobby, "field 'etHobby'", EditText.class);
    target.etJob = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'etJob'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.btSex = Utils.findRequiredViewAsType(source, R.id.bt_sex, "field 'btSex'", FrameLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.btAge = Utils.findRequiredViewAsType(source, R.id.bt_age, "field 'btAge'", FrameLayout.class);
    target.tvTheSite = Utils.findRequiredViewAsType(source, R.id.tv_the_site, "field 'tvTheSite'", TextView.class);
    target.btTheSite = Utils.findRequiredViewAsType(source, R.id.bt_the_site, "field 'btTheSite'", FrameLayout.class);
    target.tvXingzuo = Utils.findRequiredViewAsType(source, R.id.tv_xingzuo, "field 'tvXingzuo'", TextView.class);
    target.btXingzuo = Utils.findRequiredViewAsType(source, R.id.bt_xingzuo, "field 'btXingzuo'", FrameLayout.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchPritefenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes any later unbind throw instead of running
    // again.
    this.target = null;

    // Dropping these references keeps SearchPritefenView from holding views of a layout that is no
    // longer in use.
    target.tvCustomTitle = null;
    target.toolbar = null;
    target.etHobby = null;
    target.etJob = null;
    target.tvSex = null;
    target.btSex = null;
    target.tvAge = null;
    target.btAge = null;
    target.tvTheSite = null;
    target.btTheSite = null;
    target.tvXingzuo = null;
    target.btXingzuo = null;
    target.btConfirm = null;
  }
}
