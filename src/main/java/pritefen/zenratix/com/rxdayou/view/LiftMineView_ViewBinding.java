/*
 * Copies the views of an inflated layout into the fields of a LiftMineView and later clears them.
 * The constructor looks up eleven ids in source, checks each view's type and assigns it to the
 * matching field. unbind nulls those same eleven fields and then refuses a second call.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiftMineView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind. Null marks that the bindings have already been cleared.
   */
  private LiftMineView target;

  @UiThread
  public LiftMineView_ViewBinding(LiftMineView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.myMoney = Utils.findRequiredViewAsType(source, R.id.my_money, "field 'myMoney'", TextView.class);
    target.btIHelp = Utils.findRequiredViewAsType(source, R.id.bt_i_help, "field 'btIHelp'", TextView.class);
    target.btHelpMe = Utils.findRequiredViewAsType(source, R.id.bt_help_me, "field 'btHelpMe'", TextView.class);
    target.containerButtons = Utils.findRequiredViewAsType(source, R.id.container_buttons, "field 'containerButtons'", LinearLayout.class);
    target.btFav = Utils.findRequiredViewAsType(source, R.id.bt_fav, "field 'btFav'", FrameLayout.class);
    target.btReview = Utils.findRequiredViewAsType(source, R.id.bt_review, "field 'btReview'", FrameLayout.class);
    target.btOrder = Utils.findRequiredViewAsType(source, R.id.bt_order, "field 'btOrder'", FrameLayout.class);
    target.btFabuService = Utils.findRequiredViewAsType(source, R.id.bt_fabu_service, "field 'btFabuService'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiftMineView target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind throws here instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the view object from holding on to the inflated hierarchy after
    // unbinding.
    target.toolbar = null;
    target.ivPortrait = null;
    target.tvNickname = null;
    target.myMoney = null;
    target.btIHelp = null;
    target.btHelpMe = null;
    target.containerButtons = null;
    target.btFav = null;
    target.btReview = null;
    target.btOrder = null;
    target.btFabuService = null;
  }
}
