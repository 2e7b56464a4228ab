/*
 * Shows the user's published lift services in a pull-to-refresh list and hands every user action
 * to subscribers of the default EventBus instead of acting on it here. A refresh gesture posts a
 * RefreshEvent carrying this view and the refresh layout; setData then replaces the rows and
 * stopRefresh ends the spinner. Item button clicks post an OnItemChildClickEvent with the clicked
 * view and its LiftService, except stop-service, which first needs confirmation in a dialog.
 * register must run first, since it binds the adapter to the RecyclerView bound from the layout.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ConfirmDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPubulishServiceView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.rv_services)
    RecyclerView rvServices;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BaseQuickAdapter<LiftService,QuickViewHolder> adapter
            = new BaseQuickAdapter<LiftService, QuickViewHolder>(R.layout.item_lift_single) {
        @Override
        protected void convert(QuickViewHolder helper, LiftService item) {
            helper.setImageUrl(R.id.iv_picture,item.getCover(),R.mipmap.ic_no_picture)
                    .setText(R.id.tv_title,item.getTitle())
                    .setText(R.id.tv_price,item.getPrice()*1.0/100+helper.itemView.getContext().getString(R.string.yuan_per)+item.getUnit())
                    .addOnClickListener(R.id.bt_edit)
                    .addOnClickListener(R.id.bt_stop_service)
                    .addOnClickListener(R.id.layout_parent)
            ;
        }
    };

    private ConfirmDialogFragment dialogFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_publish_service;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container,
                         LifecycleProvider lifecycleProvider) {
        super.register(inflater,container,lifecycleProvider);
        // The refresh layout travels inside the event, so the subscriber receives the same layout
        // that started spinning.
        swipeRefreshLayout.setOnRefreshListener(() ->
                EventBus.getDefault().post(new RefreshEvent(this,swipeRefreshLayout)));
        rvServices.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvServices);
        // Stop-service clicks are held back behind a confirmation dialog; edit and whole-row
        // clicks post right away with the item at the clicked position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bt_stop_service){
                showStopServiceDialog(view,position);
            }else {
                LiftService liftService = this.adapter.getData().get(position);
                EventBus.getDefault().post(new OnItemChildClickEvent<>(this,view,liftService));
            }
        });
    }

    /**
     * Builds a fresh dialog on each call and replaces the field. Any button closes the dialog, but
     * only bt_confirm posts the event. The posted view is the original stop button, not the dialog
     * button, so subscribers can tell this action apart by its id. The item is looked up by
     * position only when confirm is pressed.
     */
    public void showStopServiceDialog(View view,int position){
        dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setOnClickListener((dialogFragment1, view1) -> {
            if (view1.getId() == R.id.bt_confirm){
                LiftService liftService = adapter.getData().get(position);
                EventBus.getDefault().post(new OnItemChildClickEvent<>(this,view,liftService));
            }
            dialogFragment1.dismiss();
        });
        dialogFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager()
        ,getActivity().getString(R.string.stop_service));
    }

    /**
     * A null or empty list clears the adapter and shows the part_empty layout; any other list
     * replaces the current rows.
     */
    public void setData(List<LiftService> data){
        if (data == null || data.size() == 0){
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.part_empty);
        }else {
            adapter.setNewData(data);
        }
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public void stopRefresh(){
        swipeRefreshLayout.setRefreshing(false);
    }
}
