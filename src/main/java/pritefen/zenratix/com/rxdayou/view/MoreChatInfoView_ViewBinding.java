/*
 * Binds the layout's views to the fields of a MoreChatInfoView and later releases them. The
 * constructor looks up each view by id in the inflated source and assigns it with its checked
 * type. unbind drops the target and nulls the same fields, and works only once.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class MoreChatInfoView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MoreChatInfoView target;

  @UiThread
  public MoreChatInfoView_ViewBinding(MoreChatInfoView target, View source) {
    this.target = target;

    // Fails when a view with this id is absent or of another type; the quoted field name goes into
    // that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.btDetailInfo = Utils.findRequiredViewAsType(source, R.id.bt_detail_info, "field 'btDetailInfo'", FrameLayout.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tvFenzu = Utils.findRequiredViewAsType(source, R.id.tv_fenzu, "field 'tvFenzu'", TextView.class);
    target.btFenzu = Utils.findRequiredViewAsType(source, R.id.bt_fenzu, "field 'btFenzu'", FrameLayout.class);
    target.cbSettingOfNotice = Utils.findRequiredViewAsType(source, R.id.cb_setting_of_notice, "field 'cbSettingOfNotice'", CheckBox.class);
    target.btDeleteFriend = Utils.findRequiredViewAsType(source, R.id.bt_delete_friend, "field 'btDeleteFriend'", Button.class);
    target.btRemarks = Utils.findRequiredViewAsType(source, R.id.bt_remarks, "field 'btRemarks'", FrameLayout.class);
    target.btConvertToMiYou = Utils.findRequiredViewAsType(source, R.id.bt_convert_to_mi_you, "field 'btConvertToMiYou'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreChatInfoView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the target.
    this.target = null;

    // Nulling the fields lets the views be released with the layout.
    target.toolbar = null;
    target.tvNickname = null;
    target.btDetailInfo = null;
    target.tvRemarks = null;
    target.tvFenzu = null;
    target.btFenzu = null;
    target.cbSettingOfNotice = null;
    target.btDeleteFriend = null;
    target.btRemarks = null;
    target.btConvertToMiYou = null;
  }
}
