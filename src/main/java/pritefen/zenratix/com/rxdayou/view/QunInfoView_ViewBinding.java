/*
 * Connects a QunInfoView to an inflated layout. The constructor looks up each view by id and
 * stores it in the matching field, and unbind later drops all those references. The constructor
 * must run before the view's fields are used, and unbind may run only once for a given binding.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class QunInfoView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it to mark the binding as cleared.
   */
  private QunInfoView target;

  @UiThread
  public QunInfoView_ViewBinding(QunInfoView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field text names the field in that error.
    target.tvQunName = Utils.findRequiredViewAsType(source, R.id.tv_qun_name, "field 'tvQunName'", TextView.class);
    target.etQunId = Utils.findRequiredViewAsType(source, R.id.et_qun_id, "field 'etQunId'", TextView.class);
    target.tvQunCard = Utils.findRequiredViewAsType(source, R.id.tv_qun_card, "field 'tvQunCard'", TextView.class);
    target.btQunCard = Utils.findRequiredViewAsType(source, R.id.bt_qun_card, "field 'btQunCard'", FrameLayout.class);
    target.qunPeopleContainer = Utils.findRequiredViewAsType(source, R.id.qun_people_container, "field 'qunPeopleContainer'", LinearLayout.class);
    target.cbIsDisturb = Utils.findRequiredViewAsType(source, R.id.cb_is_disturb, "field 'cbIsDisturb'", CheckBox.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvQunIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_qun_introduce, "field 'tvQunIntroduce'", TextView.class);
    target.btExistOrDissolution = Utils.findRequiredViewAsType(source, R.id.bt_exist_or_dissolution, "field 'btExistOrDissolution'", Button.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvMembersCount = Utils.findRequiredViewAsType(source, R.id.tv_members_count, "field 'tvMembersCount'", TextView.class);
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.btChangeImage = Utils.findRequiredViewAsType(source, R.id.bt_change_image, "field 'btChangeImage'", TextView.class);
    target.tvQunId = Utils.findRequiredViewAsType(source, R.id.tv_qun_id, "field 'tvQunId'", TextView.class);
  }

  /**
   * CallSuper requires subclasses that override unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    QunInfoView target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding itself stops holding the view object.
    this.target = null;

    // Nulling every field releases the layout's views even while the QunInfoView instance is still
    // referenced.
    target.tvQunName = null;
    target.etQunId = null;
    target.tvQunCard = null;
    target.btQunCard = null;
    target.qunPeopleContainer = null;
    target.cbIsDisturb = null;
    target.tvCreateTime = null;
    target.tvQunIntroduce = null;
    target.btExistOrDissolution = null;
    target.tvTitleRight = null;
    target.toolbar = null;
    target.ivPortrait = null;
    target.tvMembersCount = null;
    target.tvCustomTitle = null;
    target.btChangeImage = null;
    target.tvQunId = null;
  }
}
