/*
 * Lets the user pick a custom travel style, go anywhere or go somewhere, for an order already held
 * by the host TourCustomWayActivity. Each card tap fetches that order entity and sets its custom
 * style. It then highlights the tapped card's image and shows an indefinite snackbar whose action
 * opens ChooseTourMasterActivity with the entity. Because snack casts getActivity(), this view
 * only works inside TourCustomWayActivity.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChooseTourMasterActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourCustomWayActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.SnackbarUtil;

import io.reactivex.functions.Consumer;

public class TourCustomWayView extends MvpView {

    @BindView(R.id.toolbar) SmartToolbar smartToolbar;
    @BindView(R.id.lay_goanywhere) CardView cardViewGoanywhere;
    @BindView(R.id.lay_gosomewhere) CardView cardViewGosomewhere;
    @BindView(R.id.image_go_anaywhere) ImageView imageViewGonanaywhere;
    @BindView(R.id.image_gosomewhere) ImageView imageViewGosomewhere;

    @BindDrawable(R.mipmap.ic_add_camera) Drawable drawable;
    /**
     * The snackbar message, rebuilt on every tap.
     */
    String text;
    /**
     * Reassigned on each tap from the host activity's getTourDetail.
     */
    TourOrderDetailEntity tourOrderDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_custom_way;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // The go-anywhere card maps to way 1.
        RxView.clicks(cardViewGoanywhere).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                snack(1);
            }
        });

        // The go-somewhere card maps to way 2.
        RxView.clicks(cardViewGosomewhere).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                snack(2);
            }
        });

        smartToolbar.setTitle(getActivity().getString(R.string.tour_choose_custom_way));
        smartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Any way other than 2 counts as go anywhere. Each tap sets the custom style again, so the
     * last tap wins. For example, tapping go somewhere gives way 2, message tour_youchoosed +
     * tour_go_some_here_1, and the style is set to tour_go_some_here_1.
     */
    private void snack(final int way) {
        final Intent intent = new Intent(this.getActivity(), ChooseTourMasterActivity.class);
        // The cast throws ClassCastException if this view is hosted by any other activity.
        tourOrderDetail = ((TourCustomWayActivity) getActivity()).getTourDetail();
        if (way == 2) {
            text = getActivity().getString(R.string.tour_youchoosed) + getActivity().getString(R.string.tour_go_some_here_1);
            tourOrderDetail.setCustomStyle(getActivity().getString(R.string.tour_go_some_here_1));
        } else {
            text = getActivity().getString(R.string.tour_youchoosed) + getActivity().getString(R.string.tour_go_anywhere_1);
            tourOrderDetail.setCustomStyle(getActivity().getString(R.string.tour_go_anywhere_1));
        }
        // Uses the same tour_detail_tag key as TourCustomView. Unlike that screen, no "way" extra
        // is added here.
        intent.putExtra(getActivity().getString(R.string.tour_detail_tag), tourOrderDetail);
        changeColor(way);
        // -2: indefinite snackbar duration
        SnackbarUtil.IndefiniteSnackbar(getRootView(), text, -2, R.color.jrmf_b_white, R.color.purple, R.mipmap.pic_info).setAction(getActivity().getString(R.string.next_step), new View.OnClickListener() {
            // Starts ChooseTourMasterActivity with the intent built on this tap.
            @Override
            public void onClick(View v) {
                getActivity().startActivity(intent);
            }
        }).show();
    }

    /**
     * Way 2 turns go somewhere purple and go anywhere grey; every other value does the reverse. On
     * APIs below 16 nothing changes, because setBackground needs JELLY_BEAN.
     */
    private void changeColor(int way) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (way == 2) {
                imageViewGonanaywhere.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_circle_grey));
                imageViewGosomewhere.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_circle_purple));
            } else {
                imageViewGosomewhere.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_circle_grey));
                imageViewGonanaywhere.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_circle_purple));
            }
        }
    }
}
