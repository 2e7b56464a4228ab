/*
 * Butter Knife binding for AddFriendNoticeDetailView. The constructor looks up each of the ten
 * views by id in the inflated source and stores it in the matching field of the view, and unbind
 * sets those fields back to null. The view's fields are only usable between construction and
 * unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFriendNoticeDetailView_ViewBinding implements Unbinder {
  private AddFriendNoticeDetailView target;

  @UiThread
  public AddFriendNoticeDetailView_ViewBinding(AddFriendNoticeDetailView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSexAndAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_and_age, "field 'tvSexAndAge'", TextView.class);
    target.tvExtraInfo = Utils.findRequiredViewAsType(source, R.id.tv_extra_info, "field 'tvExtraInfo'", TextView.class);
    target.btRefuse = Utils.findRequiredViewAsType(source, R.id.bt_refuse, "field 'btRefuse'", TextView.class);
    target.btIgnore = Utils.findRequiredViewAsType(source, R.id.bt_ignore, "field 'btIgnore'", TextView.class);
    target.btAgree = Utils.findRequiredViewAsType(source, R.id.bt_agree, "field 'btAgree'", TextView.class);
    target.tvNoticeMessage = Utils.findRequiredViewAsType(source, R.id.tv_notice_message, "field 'tvNoticeMessage'", TextView.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.layout_buttons, "field 'layoutButtons'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AddFriendNoticeDetailView target = this.target;
    // After the first unbind target is null, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, so the view object is no longer held through
    // this binder.
    this.target = null;

    target.toolbar = null;
    target.ivPortrait = null;
    target.tvNickname = null;
    target.tvSexAndAge = null;
    target.tvExtraInfo = null;
    target.btRefuse = null;
    target.btIgnore = null;
    target.btAgree = null;
    target.tvNoticeMessage = null;
    target.layoutButtons = null;
  }
}
