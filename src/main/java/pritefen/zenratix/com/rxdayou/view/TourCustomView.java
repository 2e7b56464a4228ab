/*
 * Lets the user pick a tour kind, outdoor or classic, from two cards. Tapping a card stores that
 * kind's text in stringTourKind, highlights the card's image and shows an indefinite snackbar. The
 * snackbar's action opens TourChooseDestinationActivity with the choice attached. The click
 * handlers and snack share stringTourKind, so each handler must set it before calling snack.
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
import pritefen.zenratix.com.rxdayou.presenter.activity.TourChooseDestinationActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.SnackbarUtil;

import io.reactivex.functions.Consumer;

public class TourCustomView extends MvpView {

    /**
     * The generated binding class fills these fields from the inflated layout.
     */
    @BindView(R.id.toolbar) SmartToolbar smartToolbar;
    @BindView(R.id.lay_outdoor) CardView cardView_outdoor;
    @BindView(R.id.lay_classic) CardView cardView_classic;
    @BindView(R.id.image_outdoor) ImageView imageOutdoor;
    @BindView(R.id.image_classic) ImageView imageClassic;
    @BindDrawable(R.mipmap.ic_add_camera) Drawable drawable;


    /**
     * Stays null until the first card tap, and each tap overwrites it.
     */
    String stringTourKind;


    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_custom;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // Runs the base registration before any bound view below is used.
        super.register(inflater, container, lifecycleProvider);
        // The outdoor card maps to way 1.
        RxView.clicks(cardView_outdoor).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // Must be assigned before snack(1), because snack copies it into the order entity
                // and into the snackbar message.
                stringTourKind=getActivity().getString(R.string.tour_outdoor);
                snack(1);
            }
        });
        // The classic card maps to way 2.
        RxView.clicks(cardView_classic).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                stringTourKind=getActivity().getString(R.string.tour_classic);
                snack(2);

            }
        });


        smartToolbar.setTitle(getActivity().getString(R.string.tour_custom));
        smartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow defers to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Builds the intent once per tap and captures it in the action listener, so "next" opens the
     * destination with the choice made on that tap. For example, tapping classic gives way=2 and
     * an entity whose custom type is the tour_classic string.
     */
    private void snack(final int way) {
        changeColor(way);
        final Intent intent = new Intent(getActivity(), TourChooseDestinationActivity.class);
        // Carries 1 for outdoor or 2 for classic.
        intent.putExtra("way", way);
        TourOrderDetailEntity tourOrderDetail = new TourOrderDetailEntity();
        tourOrderDetail.setCustomType(stringTourKind);
        // The entity is keyed by the tour_detail_tag string, so the receiver must read it back
        // with that same string. Putting it into the intent relies on it being Serializable or
        // Parcelable.
        intent.putExtra(getActivity().getString(R.string.tour_detail_tag), tourOrderDetail);

        // -2: indefinite snackbar duration
        SnackbarUtil.IndefiniteSnackbar(getRootView(), getActivity().getString(R.string.tour_youchoosed) + stringTourKind, -2, R.color.jrmf_b_white, R.color.purple, R.mipmap.pic_info).setAction(getActivity().getString(R.string.net_step), new View.OnClickListener() {
            // Only this action starts the next screen; the indefinite snackbar otherwise stays on
            // screen.
            @Override
            public void onClick(View v) {
                getActivity().startActivity(intent);
            }
        }).show();

    }

    /**
     * Turns the chosen image purple and the other grey. Any way other than 1 is treated as
     * classic. On APIs below 16 nothing changes, because View.setBackground needs JELLY_BEAN.
     */
    private void changeColor(int way) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (way == 1) {
                imageClassic.setBackground(this.getActivity().getResources().getDrawable(R.drawable.bg_circle_grey));
                imageOutdoor.setBackground(this.getActivity().getResources().getDrawable(R.drawable.bg_circle_purple));
            } else {
                imageOutdoor.setBackground(this.getActivity().getResources().getDrawable(R.drawable.bg_circle_grey));
                imageClassic.setBackground(this.getActivity().getResources().getDrawable(R.drawable.bg_circle_purple));
            }
        }
    }
}
