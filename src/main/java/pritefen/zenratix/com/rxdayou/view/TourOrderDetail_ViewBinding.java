/*
 * Connects a TourOrderDetail to the widgets of a layout that is already inflated. The constructor
 * finds each view by resource id under source, casts it to the field's declared type, and stores
 * it directly in the target's fields, so those fields can be used only after construction. unbind
 * reverses this by nulling every field and dropping the target. It can be called once; a second
 * call throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class TourOrderDetail_ViewBinding implements Unbinder {
  /**
   * Holds the bound object until unbind runs. A null value here marks the bindings as cleared.
   */
  private TourOrderDetail target;

  @UiThread
  public TourOrderDetail_ViewBinding(TourOrderDetail target, View source) {
    this.target = target;

    target.smartToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'smartToolbar'", SmartToolbar.class);
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.textView43 = Utils.findRequiredViewAsType(source, R.id.textView43, "field 'textView43'", TextView.class);
    target.textView44 = Utils.findRequiredViewAsType(source, R.id.textView44, "field 'textView44'", TextView.class);
    target.textView45 = Utils.findRequiredViewAsType(source, R.id.textView45, "field 'textView45'", TextView.class);
    target.textView46 = Utils.findRequiredViewAsType(source, R.id.textView46, "field 'textView46'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time_1, "field 'tvTime1'", TextView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    // imageCall is looked up as a CircleImageView rather than a plain ImageView, so the layout
    // must use that widget for image_call.
    target.imageCall = Utils.findRequiredViewAsType(source, R.id.image_call, "field 'imageCall'", CircleImageView.class);
    target.tvDafault = Utils.findRequiredViewAsType(source, R.id.tv_dafault, "field 'tvDafault'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name_1, "field 'tvName1'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.textView37 = Utils.findRequiredViewAsType(source, R.id.textView37, "field 'textView37'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // layMaster is taken without a cast, so any View type satisfies this id.
    target.layMaster = Utils.findRequiredView(source, R.id.lay_master, "field 'layMaster'");
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.imageTel = Utils.findRequiredViewAsType(source, R.id.image_tel, "field 'imageTel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourOrderDetail target = this.target;
    // Reading into a local first lets the check and the clearing use one reference. Once target is
    // null, any later call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the detached views be garbage-collected even if the
    // TourOrderDetail object stays alive. Its fields read null from here on.
    target.smartToolbar = null;
    target.tvCustomTitle = null;
    target.tvTitleRight = null;
    target.tv1 = null;
    target.tvOrderId = null;
    target.textView43 = null;
    target.textView44 = null;
    target.textView45 = null;
    target.textView46 = null;
    target.tvTime1 = null;
    target.circleImageView = null;
    target.tvName = null;
    target.tvLevel = null;
    target.imageCall = null;
    target.tvDafault = null;
    target.tvName1 = null;
    target.tvNumber = null;
    target.textView37 = null;
    target.tvStart = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.layMaster = null;
    target.tvChat = null;
    target.imageTel = null;
  }
}
