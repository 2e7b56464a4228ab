/*
 * Lets the user pick trip start and end dates on two date pickers; every scroll updates the shared
 * start or end field and checks the pair again. A valid range gives an inclusive day count and a
 * range label shown in a snackbar. That snackbar's action writes the times in seconds and the
 * count into the hosting activity's order entity, then opens the next screen.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.activity.PostTravelDetailActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourChooseDateActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.DatePickerUtils;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.SnackbarUtil;

import java.util.Calendar;
import java.util.Date;

public class TourChooseDateView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.date_picker)
    ViewGroup viewGroup;
    @BindView(R.id.date_picker2)
    ViewGroup viewGroup2;
    /**
     * Both start as the moment register runs; after that, each holds its own picker's latest
     * scrolled date.
     */
    Date start;
    Date end;
    long Date;
    String day;
    String days;
    TourOrderDetailEntity tourOrderDetailEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_choose_date;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        smartToolbar.setTitle(getActivity().getString(R.string.time_choose));
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        //开始日期
        Calendar nowDate = Calendar.getInstance();
        end = start = nowDate.getTime(); //当前日期
        // 时间选择器

        DatePickerUtils.addDatePickerView(getActivity(), viewGroup, (date, v) -> {
        }, date -> {
            // 滚动时间
            start = date;
            setSmartToolbar();
        });
        // 时间选择器
        DatePickerUtils.addDatePickerView(getActivity(), viewGroup2, (date, v) -> {
        }, date -> {
            // 滚动时间
            end = date;
            setSmartToolbar();
        });


    }

    public void setSmartToolbar() {
        if (end != null && start != null) {
            // A range that ends before it starts only shows a warning snackbar, and day and days
            // keep their previous values.
            if (end.before(start)) {
                SnackbarUtil.IndefiniteSnackbar(getRootView(),
                        "开始时间必须在结束时间之前", -2, R.color.jrmf_b_white, R.color.purple, 0).show();
            } else {
                setBar();
            }

        } else {
            showErrorMsg("请选择开始和结束时间");

        }


    }

    private void toActivity() {
        Intent intent = new Intent(getActivity(), PostTravelDetailActivity.class);
        // The entity comes from the hosting activity, so this cast only works while the view is
        // hosted by TourChooseDateActivity.
        tourOrderDetailEntity = ((TourChooseDateActivity) getActivity()).getTourDetail();
        // Times are stored as whole seconds in strings, so the milliseconds are dropped.
        tourOrderDetailEntity.setStartTime(start.getTime() / 1000 + "");
        tourOrderDetailEntity.setEndTime(end.getTime() / 1000 + "");
        tourOrderDetailEntity.setUnit(days);
        intent.putExtra(getActivity().getString(R.string.tour_detail_tag), tourOrderDetailEntity);
        getActivity().startActivity(intent);
    }


    private void setBar() {
        day = TimeUtil.parseToDate(getActivity(), start.getTime()) + "-" + TimeUtil.parseToDate(getActivity
                (), end.getTime());
        // The millisecond difference becomes whole days by integer division, plus one so both ends
        // count. Two days apart gives 172,800,000 / 1000 / 60 / 60 / 24 = 2, so 3; a 36-hour gap
        // truncates to 1, so 2.
        days = (((end.getTime() - start.getTime()) / 60 / 60 / 24 / 1000 + 1)) + "";
        //  定制时间
        smartToolbar.post(() -> SnackbarUtil.IndefiniteSnackbar(getRootView(),
                "定制时间:" + (((end.getTime() - start.getTime()) / 60 / 60 / 24 / 1000 + 1)) + "天  " + day, -2, R
                        .color.jrmf_b_white, R.color.purple, 0).setAction("确定时间", v -> toActivity()).show());

    }


}
