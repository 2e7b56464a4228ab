/*
 * Fills WalletView's annotated view fields from an inflated view tree and clears them again on
 * unbind. The constructor looks up each field's id in source, checks the view's type and assigns
 * it to the target. unbind can run only once; after it the target holds no view references, and a
 * second call throws.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class WalletView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind, so null here means the bindings are
     * already cleared.
     */
    private WalletView target;

    @UiThread
    public WalletView_ViewBinding(WalletView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
        // class. The quoted field name goes into that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SmartToolbar.class);
        target.btTransactionRecord = Utils.findRequiredViewAsType(source, R.id.bt_transaction_record, "field 'btTransactionRecord'", FrameLayout.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.btRecharge = Utils.findRequiredViewAsType(source, R.id.bt_recharge, "field 'btRecharge'", TextView.class);
        target.btWithdrawals = Utils.findRequiredViewAsType(source, R.id.bt_withdrawals, "field 'btWithdrawals'", TextView.class);
        target.btAccountInfo = Utils.findRequiredViewAsType(source, R.id.bt_account_info, "field 'btAccountInfo'", FrameLayout.class);
        target.btSafeSetting = Utils.findRequiredViewAsType(source, R.id.bt_safe_setting, "field 'btSafeSetting'", FrameLayout.class);
        target.btAlipaySetting = Utils.findRequiredViewAsType(source, R.id.bt_alipay_setting, "field 'btAlipaySetting'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletView target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binding no longer refers to the view
        // once unbind returns.
        this.target = null;

        // Each field that the constructor set is nulled so the target no longer refers to the
        // views.
        target.toolbar = null;
        target.btTransactionRecord = null;
        target.tvBalance = null;
        target.btRecharge = null;
        target.btWithdrawals = null;
        target.btAccountInfo = null;
        target.btSafeSetting = null;
        target.btAlipaySetting = null;
    }
}
