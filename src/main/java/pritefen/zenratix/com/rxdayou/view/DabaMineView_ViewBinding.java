/*
 * Binds `DabaMineView`'s four view fields from a source view by id, and clears them again in
 * `unbind`.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DabaMineView_ViewBinding implements Unbinder {
  private DabaMineView target;

  @UiThread
  public DabaMineView_ViewBinding(DabaMineView target, View source) {
    this.target = target;

    // ButterKnife's `findRequiredViewAsType` throws if the id is missing or the view is not the
    // given type; the quoted field name appears in that error.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.btMyTiezi = Utils.findRequiredViewAsType(source, R.id.bt_my_tiezi, "field 'btMyTiezi'", TextView.class);
    target.tvSexAndAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_and_age, "field 'tvSexAndAge'", TextView.class);
  }

  /**
   * Nulls every bound field so the view tree can be released. `target` is cleared first, so a
   * second call throws `IllegalStateException`.
   */
  @Override
  @CallSuper
  public void unbind() {
    DabaMineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;
    target.tvNickname = null;
    target.btMyTiezi = null;
    target.tvSexAndAge = null;
  }
}
