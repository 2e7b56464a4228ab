/*
 * Shows a list of tour orders in a RecyclerView, one card per order, and turns taps on a card into
 * EventBus events for other code to handle. register builds the adapter through initRv, so it must
 * run before addData. addData swaps in the list and records whether the rows are viewed as a
 * client. Each row maps the order's status and customizer level to display text, and the isClient
 * flag decides whether the deal button gets the label kept in the adapter's state field.
 * changeTitle only retitles the toolbar.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.TourOrder;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyTourOrder extends MvpView {


    @BindView(R.id.rv_my_order)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;


    BaseQuickAdapter<TourOrder, QuickViewHolder> adapter;

    Activity activity;
    boolean isClient;

    @Override
    public int getLayoutId() {
        return R.layout.tour_my_tour_order;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Kept in a field so convert can format dates without fetching the activity again for
        // every row.
        activity = getActivity();

        initRv();
        smartToolbar.setTitle("我的订单");
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    private void initRv() {
        // Each bound row registers clicks on its card and on its deal button, and both reach the
        // child-click listener set further down.
        adapter = new BaseQuickSwipeMenuAdapter<TourOrder, QuickViewHolder>(R.layout.rv_item_tour_my_order) {

            // Label for the deal button, set once a paid order has been seen
            String state="";
            @Override
            protected void convert(QuickViewHolder helper, TourOrder item) {

                helper.setImageUrl(R.id.circleImageView, item.getHeadImage(), R.mipmap.ic_no_picture)
                        .addOnClickListener(R.id.cardview1)
                        .addOnClickListener(R.id.tv_deal_order)
                        .setText(R.id.tv_name, item.getNickname())
                        .setText(R.id.tv_date, TimeUtil.parseToDate(activity, 1000 * Long.parseLong(item.getCreatTime())))
                        .setText(R.id.tv_position, item.getEndOff())
                        .setText(R.id.tv_time, TimeUtil.parseToDate(activity, 1000 * Long.parseLong(item.getStartTime())) + "-" + TimeUtil.parseToDate(activity, 1000 * Long.parseLong(item.getEndTime())));
                // Only created, paid and finished orders set the status text here, and only paid
                // ones show the deal button.
                switch (item.getStatus()) {
                    case "created":
                        helper.setText(R.id.tv_state, "待支付").setVisible(R.id.tv_deal_order,false);
                        break;
                    case "paid":
                        state="完成订单";
                        helper.setText(R.id.tv_state, "支付完成").setVisible(R.id.tv_deal_order,true);
                        break;
                    case "finished":
                        helper.setText(R.id.tv_state, "订单已完成").setVisible(R.id.tv_deal_order,false);
                        break;
                }

                String str = item.getTravelCustomerLevel();
                switch (str) {
                    case "primary":
                        helper.setText(R.id.tv_level, "初级定制师");
                        break;
                    case "intermediate":
                        helper.setText(R.id.tv_level, "中级定制师");
                        break;
                    case "senior":
                        helper.setText(R.id.tv_level, "高级定制师");
                        break;
                    case "super":
                        helper.setText(R.id.tv_level, "特级定制师");
                        break;
                }
                // isClient holds the value given to the latest addData call and is read each time
                // a row is bound.
                if (isClient){
                    helper.setText(R.id.tv_deal_order,state);
                }
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter.bindToRecyclerView(recyclerView);
        // The adapter shows this layout when its list is empty, e.g. after addData with an empty
        // list.
        adapter.setEmptyView(R.layout.part_empty);

        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {

            // The deal button posts the order's custom plan id, and any other registered child
            // (the card) posts the whole TourOrder. In both cases `this` is the enclosing
            // MyTourOrder, because a lambda does not rebind it.
            if ((view.getId()==R.id.tv_deal_order)){
                TourOrder tourOrder = (TourOrder) quickAdapter.getData().get(position);
                String id = tourOrder.getTravelCustomPlanId();
                EventBus.getDefault().post(new OnItemClickEvent<>(this,id));
            }else {
                EventBus.getDefault().post(new OnItemClickEvent<>(this,(TourOrder)quickAdapter.getData().get(position)));
            }

        });
    }

    public void addData(List<TourOrder> list,boolean isClient) {
        // Set before the rows are rebound so that every convert call sees the new flag.
        this.isClient = isClient;
        adapter.replaceData(list);
        adapter.notifyDataSetChanged();
    }


    public void changeTitle(){
        smartToolbar.setTitle("客户订单");

    }
}
