/*
 * Loads the provider's orders in each onResume and after a pull to refresh from this screen's
 * view. Row button taps arrive as OnItemChildClickEvent and are matched to the view the same way.
 * Each accept, refuse or give-up action is first confirmed in one reused dialog, then sent through
 * run; delete goes straight to run. After any successful request, run reloads the list.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.LiftOrder;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.OrderService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.OrderIHelpView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The provider's side of the orders: accept a paid order or refuse it, give up an accepted one,
 * delete a finished one.
 */
public class OrderIHelpActivity extends BasePresenterActivity<OrderIHelpView> {

    /**
     * Set in onCreate, which always runs before onResume's first loadData, and that call needs it.
     */
    private OrderService orderService;
    /**
     * Created on the first confirm and reused; each confirm replaces its message and listener.
     */
    private WarningDialogFragment dialogFragment;

    @Override
    public Class<OrderIHelpView> getPresenterClass() {
        return OrderIHelpView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderService = RetrofitHelper.getInstance().getOrderService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also the first load; it follows onCreate every time.
        loadData();
    }

    private void loadData() {
        orderService.obtainIHelps()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Status 1 is success; otherwise the server's message is shown.
                    if (model.getStatusCode() == 1) {
                        mView.showData(model.getData());
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                    // Ends both the pull indicator and any loading dialog a delete or an action
                    // opened, whichever branch ran.
                    mView.stopRefresh();
                    mView.dismissLoading();
                }, e -> {
                    errorConsumer.accept(e);
                    mView.stopRefresh();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // Other screens post RefreshEvent too, so only this screen's own view triggers a reload.
        if (event.getMvpView() == mView) loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemChildClickEvent<LiftOrder> event) {
        // Ignores clicks from other screens' lists.
        if (event.getMvpView() != mView) return;
        String orderId = event.getData().getOrderId();
        switch (event.getView().getId()) {
            case R.id.bt_fahuo:
                // The button's tag is the state its row was drawn for.
                Object state = event.getView().getTag();
                // "paid" asks to accept; "accepted" asks to give up, labelled with the button's
                // own text; a tag of any other value does nothing.
                if ("paid".equals(state)) {
                    confirm("接单", orderService.acceptOrder(orderId));
                } else if ("accepted".equals(state)) {
                    confirm(((TextView) event.getView()).getText().toString(), orderService.cancel(orderId));
                }
                break;
            case R.id.bt_refuse_order:
                // Refusing is confirmed under whatever label the button shows, then sent as
                // unaccept.
                confirm(((TextView) event.getView()).getText().toString(), orderService.unaccept(orderId));
                break;
            // confirm of the view's own delete dialog
            case R.id.bt_confirm:
                // The view has already asked, so the delete is sent with no second dialog; the
                // loading indicator is closed by loadData on success or by run on failure.
                mView.showLoading();
                run(orderService.deleteihelp(orderId));
                break;
        }
    }

    /**
     * Asks with the action's label as the message; confirm sends the request.
     */
    private void confirm(String action, Observable<? extends HttpModel<?>> request) {
        // Title and button text are set once; only the message changes between actions.
        if (dialogFragment == null) {
            dialogFragment = new WarningDialogFragment();
            dialogFragment.setTitle("请确认操作");
            dialogFragment.setConfirmText("确定");
        }
        dialogFragment.setContent(action);
        // The listener captures this call's request and replaces the one before it, so confirming
        // always sends the action just tapped.
        dialogFragment.setOnClickListener((dialog, view) -> {
            // Any other button only closes the dialog and sends nothing.
            if (view.getId() == R.id.bt_confirm) run(request);
            dialog.dismiss();
        });
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * Reloads the list after a successful request; otherwise shows the server's message.
     */
    private void run(Observable<? extends HttpModel<?>> request) {
        request.compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        // Reloads so the rows show their new states; that load's response also
                        // closes the loading indicator.
                        loadData();
                    } else {
                        // No reload follows a failure, so the indicator is closed here.
                        mView.dismissLoading();
                        mView.showErrorMsg(model.getMsg());
                    }
                }, errorConsumer);
    }
}
