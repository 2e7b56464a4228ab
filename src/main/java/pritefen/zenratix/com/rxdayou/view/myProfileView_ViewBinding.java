/*
 * Connects a myProfileView to its layout. The constructor looks up each of the view's 17 @BindView
 * fields by id inside source and assigns it. unbind sets them all back to null. The target
 * reference doubles as the bound/unbound flag, so a binding can be cleared only once.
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

public class myProfileView_ViewBinding implements Unbinder {
  /**
   * Holds the view while bound and becomes null after unbind; unbind uses that null to detect a
   * second call.
   */
  private myProfileView target;

  /**
   * Butterknife's findRequired helpers throw when an id is absent from source. The quoted field
   * name appears in that error, so a layout missing an id fails here at binding time rather than
   * later.
   */
  @UiThread
  public myProfileView_ViewBinding(myProfileView target, View source) {
    this.target = target;

    target.LayTree = Utils.findRequiredView(source, R.id.pritefen_tree, "field 'LayTree'");
    target.LayMyProfile = Utils.findRequiredView(source, R.id.profile_id, "field 'LayMyProfile'");
    target.LayLiftFinger = Utils.findRequiredView(source, R.id.bt_fav, "field 'LayLiftFinger'");
    target.LayDaBa = Utils.findRequiredView(source, R.id.bt_review, "field 'LayDaBa'");
    target.LayOrder = Utils.findRequiredView(source, R.id.bt_order, "field 'LayOrder'");
    target.LayWallert = Utils.findRequiredView(source, R.id.bt_wallet, "field 'LayWallert'");
    // The AsType lookups also cast to the field's declared type (TextView, ImageView,
    // SmartToolbar); the plain lookups serve fields declared only as View.
    target.myProfile = Utils.findRequiredViewAsType(source, R.id.tv_my_profile, "field 'myProfile'", TextView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.mynumber = Utils.findRequiredViewAsType(source, R.id.my_number, "field 'mynumber'", TextView.class);
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nick_name'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.LayZhiwu = Utils.findRequiredView(source, R.id.bt_zhiwutong, "field 'LayZhiwu'");
    target.LayMiShu = Utils.findRequiredView(source, R.id.bt_xiaomishu, "field 'LayMiShu'");
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_versionname, "field 'tvVersion'", TextView.class);
    target.Laytour = Utils.findRequiredView(source, R.id.bt_tour, "field 'Laytour'");
    target.LayTourMain = Utils.findRequiredView(source, R.id.bt_tour_main, "field 'LayTourMain'");
    target.LayGoodRead = Utils.findRequiredView(source, R.id.bt_good_read, "field 'LayGoodRead'");
  }

  @Override
  @CallSuper
  public void unbind() {
    myProfileView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the myProfileView's references to the inflated views.
    target.LayTree = null;
    target.LayMyProfile = null;
    target.LayLiftFinger = null;
    target.LayDaBa = null;
    target.LayOrder = null;
    target.LayWallert = null;
    target.myProfile = null;
    target.ivPortrait = null;
    target.mynumber = null;
    target.nick_name = null;
    target.toolbar = null;
    target.LayZhiwu = null;
    target.LayMiShu = null;
    target.tvVersion = null;
    target.Laytour = null;
    target.LayTourMain = null;
    target.LayGoodRead = null;
  }
}
