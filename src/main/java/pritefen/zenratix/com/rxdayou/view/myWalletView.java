/*
 * Builds the wallet page. It titles its toolbar "我的钱包" and hands two wallet entry views to
 * postClick. The bound fields come from myWalletView_ViewBinding.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class myWalletView extends MvpView {
    @BindView(R.id.lift_wallet)
    View liftWallet;
    @BindView(R.id.lay_wallet)
    View layWallet;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_wallet_view;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The super call runs before the bound fields are touched.
        super.register(inflater, container, lifecycleProvider);
        postClick(layWallet);
        postClick(liftWallet);
        toolbar.setTitle("我的钱包");
    }

}
