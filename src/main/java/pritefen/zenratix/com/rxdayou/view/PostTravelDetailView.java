/*
 * Shows a tour order's details and lets the user confirm it and go on to payment. register sets
 * the toolbar title and back navigation; setSmartToolbar loads the order from the hosting
 * PostTravelDetailActivity via getData, fills the level label and posts an indefinite snackbar
 * whose action opens a confirmation dialog. When that dialog is created, setDialog fills its
 * labels from the fields getData cached and from the current user. dealClick either dismisses the
 * dialog and reruns setSmartToolbar, or opens TourPayWayActivity with the order.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.activity.PostTravelDetailActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourPayWayActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseConfirmFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.SnackbarUtil;

public class PostTravelDetailView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    /**
     * Null until showDialog runs; dealClick and setDialog dereference it, so they only work as
     * callbacks of the dialog it creates.
     */
    BaseConfirmFragment baseConfirmFragment;
    TextView tvMasterLevel;
    TextView tvPhone;
    TextView tvTo;
    TextView tvDay;
    TextView tvName;
    Button button3;
    /**
     * Filled by getData; setDialog reads endOff, unit and travelCustomerLevel from here, so
     * getData must run before the dialog is built.
     */
    private TourOrderDetailEntity tourOrderDetailEntity;
    private String customStyle;
    private String customType;
    private String travelCustomerLevel;
    private String startTime;
    private String endTime;
    private String endOff;
    private String unit;
    private String price;


    @Override
    public int getLayoutId() {
        return R.layout.activity_post_travel_deatil;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Needs the view already attached to an activity, since getActivity is dereferenced
        // directly.
        smartToolbar.setTitle(getActivity().getString(R.string.post_tour_details));
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

    }

    public void setSmartToolbar() {
        getData();
        // Shows only the first two characters of the level; a level shorter than two characters
        // throws StringIndexOutOfBoundsException.
        tvLevel.setText(tourOrderDetailEntity.getLevel().substring(0, 2));
        // Posting defers the snackbar until the toolbar's message queue runs it on the UI thread,
        // after the root view is in place.
        smartToolbar.post(() -> {
            // -2: indefinite snackbar duration
            SnackbarUtil.IndefiniteSnackbar(getRootView(), getString(R.string.tour_youchoosed) + tourOrderDetailEntity.getLevel(), -2, R.color.jrmf_b_white, R.color.purple, LinearLayout.HORIZONTAL)
                    .setAction("提交需求", (View view) -> showDialog())
                    .show();
        });

    }

    private void showDialog() {
        baseConfirmFragment = new BaseConfirmFragment()
                .setLayoutId(R.layout.dialog_post_tour_details)
                .setOnClickListener(v -> dealClick(v))
                .setOnDialogCreatedListener(() -> setDialog());
        // Each call builds a new fragment with an empty tag, so repeated taps on the snackbar
        // action can stack dialogs.
        baseConfirmFragment.show(getActivity().getFragmentManager(), "");
    }

    final void dealClick(View view) {
        switch (view.getId()) {
            // Dismissing then calling setSmartToolbar reloads the order and shows the snackbar
            // again, so the user can reopen the dialog.
            case R.id.button:
                baseConfirmFragment.dismiss();
                setSmartToolbar();
                break;
            case R.id.button3:
                Intent intent = new Intent(getActivity(), TourPayWayActivity.class);
                // The extra key comes from a string resource, so the receiving activity must read
                // it with the same resource.
                intent.putExtra(getActivity().getString(R.string.tour_detail_tag), tourOrderDetailEntity);
                getActivity().startActivity(intent);
                baseConfirmFragment.dismiss();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // The cast throws ClassCastException if this view is hosted by any other activity.
        tourOrderDetailEntity = ((PostTravelDetailActivity) getActivity()).getDetail();
        customStyle = tourOrderDetailEntity.getCustomStyle();
        customType = tourOrderDetailEntity.getCustomType();
        travelCustomerLevel = tourOrderDetailEntity.getLevel();
        startTime = tourOrderDetailEntity.getStartTime();
        endTime = tourOrderDetailEntity.getEndTime();
        endOff = tourOrderDetailEntity.getEndOff();
        unit = tourOrderDetailEntity.getUnit();
        price = tourOrderDetailEntity.getPrice();
    }

    final void setDialog() {
        // Only valid once the dialog's content exists, which is why this runs from the
        // dialog-created listener.
        ViewGroup view = baseConfirmFragment.getContent();
        tvMasterLevel = (TextView) view.findViewById(R.id.tv_master_level);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvTo = (TextView) view.findViewById(R.id.tv_to);
        tvDay = (TextView) view.findViewById(R.id.tv_day);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTo.setText("出发城市：" + endOff);
        // The unit value is shown as a day count, e.g. unit "5" gives "出行时间：5天".
        tvDay.setText("出行时间：" + unit + "天");
        tvName.setText("定制人姓名：" + PritefenApplication.getInstance().getCurrentUser().getNickname());
        // A null phone number shows a fallback message instead; the current user itself is assumed
        // non-null.
        tvPhone.setText(PritefenApplication.getInstance().getCurrentUser().getPhoneNo() != null ? "定制人手机号：" + PritefenApplication.getInstance().getCurrentUser().getPhoneNo() : "用户未填写手机号");
        tvMasterLevel.setText("定制师等级：" + travelCustomerLevel);
    }
}
