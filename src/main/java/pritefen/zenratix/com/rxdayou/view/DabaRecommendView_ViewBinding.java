/*
 * Binds `DabaRecommendView`'s list and refresh layout fields from a source view by id, and clears
 * them again in `unbind`.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenratix.pritefen.R;

public class DabaRecommendView_ViewBinding implements Unbinder {
  private DabaRecommendView target;

  @UiThread
  public DabaRecommendView_ViewBinding(DabaRecommendView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.rvDabaList = Utils.findRequiredViewAsType(source, R.id.rv_daba_list, "field 'rvDabaList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  /**
   * Clears `target` before nulling the fields, so calling `unbind` twice throws instead of
   * clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    DabaRecommendView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDabaList = null;
    target.mRefreshLayout = null;
  }
}
