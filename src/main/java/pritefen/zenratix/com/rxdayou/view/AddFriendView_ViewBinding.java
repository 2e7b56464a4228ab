/*
 * Butter Knife binding for AddFriendView. The constructor finds each of its thirteen views by id
 * in the inflated source, checks its type and stores it in the matching package-private field of
 * the view. This includes labels such as tvWriteCheckInfo and tvSetBeizhu that the view itself
 * never reads. unbind nulls the same fields. Each field's declared class here must match both the
 * view's field type and the widget in the layout.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFriendView_ViewBinding implements Unbinder {
  private AddFriendView target;

  @UiThread
  public AddFriendView_ViewBinding(AddFriendView target, View source) {
    this.target = target;

    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", AppCompatTextView.class);
    target.tvSexAndAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_and_age, "field 'tvSexAndAge'", AppCompatTextView.class);
    target.tvWriteCheckInfo = Utils.findRequiredViewAsType(source, R.id.tv_write_check_info, "field 'tvWriteCheckInfo'", AppCompatTextView.class);
    target.etCheckInfo = Utils.findRequiredViewAsType(source, R.id.et_check_info, "field 'etCheckInfo'", AppCompatEditText.class);
    target.tvSetBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_set_beizhu, "field 'tvSetBeizhu'", AppCompatTextView.class);
    target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.et_beizhu, "field 'etBeizhu'", EditText.class);
    target.layoutBeizhu = Utils.findRequiredViewAsType(source, R.id.layout_beizhu, "field 'layoutBeizhu'", LinearLayout.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.layoutChooseGroup = Utils.findRequiredViewAsType(source, R.id.layout_choose_group, "field 'layoutChooseGroup'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AddFriendView target = this.target;
    // A binding can be cleared only once; a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing the reference before the fields are nulled marks this binder as spent, even if a
    // later step were to throw.
    this.target = null;

    target.tvCustomTitle = null;
    target.tvTitleRight = null;
    target.toolbar = null;
    target.ivPortrait = null;
    target.tvNickname = null;
    target.tvSexAndAge = null;
    target.tvWriteCheckInfo = null;
    target.etCheckInfo = null;
    target.tvSetBeizhu = null;
    target.etBeizhu = null;
    target.layoutBeizhu = null;
    target.tvGroup = null;
    target.layoutChooseGroup = null;
  }
}
