/*
 * Assigns each bound field of a ZhiwuResultView to the view with the matching id under the source
 * view, and clears those fields again on unbind.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

public class ZhiwuResultView_ViewBinding implements Unbinder {
    private ZhiwuResultView target;

    @UiThread
    public ZhiwuResultView_ViewBinding(ZhiwuResultView target, View source) {
        this.target = target;

        // The two layout fields are plain View, so findRequiredView is used without a cast; it
        // still fails with the quoted field name when the id is absent.
        target.laySuccess = Utils.findRequiredView(source, R.id.lay_success, "field 'laySuccess'");
        target.layfaild = Utils.findRequiredView(source, R.id.lay_faild, "field 'layfaild'");
        // The remaining lookups cast to the declared field type and fail, naming the field, if the
        // view is missing or of another class.
        target.picChoose = Utils.findRequiredViewAsType(source, R.id.pic_choose, "field 'picChoose'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.btRepost = Utils.findRequiredViewAsType(source, R.id.bt_repost, "field 'btRepost'", Button.class);
        target.btRetry = Utils.findRequiredViewAsType(source, R.id.bt_re_try, "field 'btRetry'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhiwuResultView target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.laySuccess = null;
        target.layfaild = null;
        target.picChoose = null;
        target.tvName = null;
        target.tvFamilyName = null;
        target.ivResult = null;
        target.btRepost = null;
        target.btRetry = null;
    }
}
