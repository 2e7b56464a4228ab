/*
 * Binds MainView's package-private view fields, as a ButterKnife Unbinder does. The constructor
 * looks up each field's view by id under source and stores it in the target, and unbind later sets
 * every field back to null. Each @BindView field in MainView needs a matching line in both the
 * constructor and unbind. The object holds the target only from construction until the first
 * unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class MainView_ViewBinding implements Unbinder {
  /**
   * Null means the bindings have already been cleared. unbind uses this to reject a second call.
   */
  private MainView target;

  /**
   * findRequiredViewAsType fails with an exception when an id is absent from source or has the
   * wrong view type. The quoted text names the field in that error. The assignment order does not
   * matter, because each lookup is independent.
   */
  @UiThread
  public MainView_ViewBinding(MainView target, View source) {
    this.target = target;

    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.rbAddMiyou = Utils.findRequiredViewAsType(source, R.id.rb_add_miyou, "field 'rbAddMiyou'", TextView.class);
    target.rbSeekPritefen = Utils.findRequiredViewAsType(source, R.id.rb_seek_pritefen, "field 'rbSeekPritefen'", RadioButton.class);
    target.rbJushou = Utils.findRequiredViewAsType(source, R.id.rb_jushou, "field 'rbJushou'", RadioButton.class);
    target.rbDaba = Utils.findRequiredViewAsType(source, R.id.rb_daba, "field 'rbDaba'", RadioButton.class);
    target.tvDeliciousFood = Utils.findRequiredViewAsType(source, R.id.tv_delicious_food, "field 'tvDeliciousFood'", TextView.class);
    target.tvMakeFriends = Utils.findRequiredViewAsType(source, R.id.tv_make_friends, "field 'tvMakeFriends'", TextView.class);
    target.tvTourism = Utils.findRequiredViewAsType(source, R.id.tv_tourism, "field 'tvTourism'", TextView.class);
    target.tvRentHouse = Utils.findRequiredViewAsType(source, R.id.tv_rent_house, "field 'tvRentHouse'", TextView.class);
    target.tvCarpooling = Utils.findRequiredViewAsType(source, R.id.tv_carpooling, "field 'tvCarpooling'", TextView.class);
    target.rvDabaList = Utils.findRequiredViewAsType(source, R.id.rv_daba_list, "field 'rvDabaList'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.rbMiyou = Utils.findRequiredViewAsType(source, R.id.rb_miyou, "field 'rbMiyou'", TextView.class);
    target.rbPritefen = Utils.findRequiredViewAsType(source, R.id.rb_pritefen, "field 'rbPritefen'", RadioButton.class);
    target.rbDaBa = Utils.findRequiredViewAsType(source, R.id.rb_da_ba, "field 'rbDaBa'", RadioButton.class);
    target.rbPersonalInfo = Utils.findRequiredViewAsType(source, R.id.rb_personal_info, "field 'rbPersonalInfo'", RadioButton.class);
    target.btFindPritefen = Utils.findRequiredViewAsType(source, R.id.bt_find_pritefen, "field 'btFindPritefen'", Button.class);
    target.btSwitch = Utils.findRequiredViewAsType(source, R.id.bt_switch, "field 'btSwitch'", Button.class);
    // The field is named barLayout, but it binds the rb_buttom_bar id. btGroup on the next line is
    // the RadioGroup that MainView.hideButtomBar hides.
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.rb_buttom_bar, "field 'barLayout'", LinearLayout.class);
    target.btGroup = Utils.findRequiredViewAsType(source, R.id.rb_buttom_group, "field 'btGroup'", RadioGroup.class);
  }

  /**
   * Nulling the fields stops MainView from holding on to the old view hierarchy once that
   * hierarchy has been torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above and
    // throws IllegalStateException instead of running twice.
    this.target = null;

    target.tvCustomTitle = null;
    target.tvTitleRight = null;
    target.toolbar = null;
    target.rbAddMiyou = null;
    target.rbSeekPritefen = null;
    target.rbJushou = null;
    target.rbDaba = null;
    target.tvDeliciousFood = null;
    target.tvMakeFriends = null;
    target.tvTourism = null;
    target.tvRentHouse = null;
    target.tvCarpooling = null;
    target.rvDabaList = null;
    target.scrollView = null;
    target.rbMiyou = null;
    target.rbPritefen = null;
    target.rbDaBa = null;
    target.rbPersonalInfo = null;
    target.btFindPritefen = null;
    target.btSwitch = null;
    target.barLayout = null;
    target.btGroup = null;
  }
}
