/*
 * Shows destination cities in a three-column grid. Tapping a city's tile records that city in the
 * order entity held by the hosting activity and shows a snackbar whose action opens the
 * custom-route screen. The list is filled from outside through setData, after register has created
 * the adapter.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.TourCity;
import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourChooseDestinationActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourCustomWayActivity;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.SnackbarUtil;

import java.util.ArrayList;

public class TourChooseDestinationView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.id_rv_area)
    RecyclerView recyclerView;
    /**
     * The adapter is created in initRv during register, so setData must not run before register.
     */
    BaseQuickAdapter baseQuickAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_destination;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        toolbar.setTitle("选择出行目的地");
        initRv();

    }

    private void initRv() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each row binds the city image, passing ic_no_picture as its fallback, and the city name,
        // and registers the whole tile as a child click target.
        baseQuickAdapter = new BaseQuickSwipeMenuAdapter<TourCity, QuickViewHolder>(R.layout.item_tour_destination) {
            @Override
            protected void convert(QuickViewHolder helper, TourCity item) {
                helper.setImageUrl(R.id.image_city, item.getAreaUrl(), R.mipmap.ic_no_picture).setText(R.id.tv_city,
                        item.getArea()).addOnClickListener(R.id.lay_city);
            }
        };
        // Only lay_city triggers this, since it is the one child registered in convert; position
        // indexes the adapter's current data.
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> snack(((TourCity) adapter.getData
                ().get(position)).getArea()));

        baseQuickAdapter.bindToRecyclerView(recyclerView);
    }

    public void setData(ArrayList<TourCity> list) {
        // setNewData replaces the adapter's list, and the extra notify forces a full redraw.
        baseQuickAdapter.setNewData(list);
        baseQuickAdapter.notifyDataSetChanged();
    }

    private void snack(String city) {
        // The entity is changed in place before the user confirms, so tapping another city
        // overwrites the destination.
        TourOrderDetailEntity tourOrderDetail = ((TourChooseDestinationActivity) getActivity()).getTourDetail();
        tourOrderDetail.setEndOff(city);
        // The intent is built now but is only started if the snackbar action is pressed.
        Intent intent = new Intent(getActivity(), TourCustomWayActivity.class);
        intent.putExtra(getActivity().getString(R.string.tour_detail_tag), tourOrderDetail);
        SnackbarUtil.IndefiniteSnackbar(getRootView(), getActivity().getString(R.string.tour_youchoosed) + city, -2,
                R.color.jrmf_b_white, R.color.purple, R.mipmap.pic_info).setAction(getActivity().getString(R.string
                .net_step), v -> getActivity().startActivity(intent)).show();

    }
}
