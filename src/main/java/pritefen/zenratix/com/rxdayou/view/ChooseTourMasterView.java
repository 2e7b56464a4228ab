/*
 * Drives the screen where the user picks one of four service levels, each shown as a card. setData
 * must run first: it fills the card texts and keeps each level's raw price and customer level in
 * two parallel lists. register attaches a click stream to every card. A click runs snack, which
 * builds a fresh Intent for the date screen, highlights the clicked card's icon, copies that
 * level's data onto the order entity taken from the host activity and puts the entity into the
 * Intent. An indefinite Snackbar then shows the choice, and its action starts the date screen.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.TourMaster;
import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChooseTourMasterActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourChooseDateActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseTourMasterView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.tv_level_price1)
    TextView tvLevelPrice1;
    @BindView(R.id.tv_times1)
    TextView tvTimes1;
    @BindView(R.id.tv_high1)
    TextView tvHigh1;
    @BindView(R.id.cardview1)
    CardView cardview1;
    @BindView(R.id.tv_level_price3)
    TextView tvLevelPrice3;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.tv_times3)
    TextView tvTimes3;
    @BindView(R.id.tv_high3)
    TextView tvHigh3;
    @BindView(R.id.cardview2)
    CardView cardview2;
    @BindView(R.id.tv_level_price2)
    TextView tvLevelPrice2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.tv_times2)
    TextView tvTimes2;
    @BindView(R.id.tv_high2)
    TextView tvHigh2;
    @BindView(R.id.cardview3)
    CardView cardview3;
    @BindView(R.id.tv_level_price4)
    TextView tvLevelPrice4;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.tv_times4)
    TextView tvTimes4;
    @BindView(R.id.tv_high4)
    TextView tvHigh4;
    @BindView(R.id.cardview4)
    CardView cardview4;
    @BindView(R.id.tv_notice_title)
    TextView tvTitle;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindViews({R.id.cardview1, R.id.cardview2, R.id.cardview3, R.id.cardview4})
    List<CardView> cardViewlist;
    @BindViews({R.id.image1, R.id.image2, R.id.image3, R.id.image4})
    List<ImageView> imageViewlist;
    /**
     * Snackbar message, rebuilt by setText on each click before the Snackbar reads it.
     */
    String string;
    TourOrderDetailEntity tourOrderDetailEntity;
    /**
     * The Snackbar action reads this field when tapped, so it starts whichever Intent the latest
     * card click built.
     */
    Intent intent;
    /**
     * Customer level of each entry of setData's list, in list order; setText reads it by level
     * index rather than card index.
     */
    ArrayList<String> levelList;
    /**
     * Raw prices kept as strings without scaling: a price of 12800 is stored as 12800 here while
     * the card text shows 128.0.
     */
    ArrayList<String> pricelist;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_tour_master;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        smartToolbar.setTitle("选择定制师级别");
        // Position i in cardViewlist is cardview i+1, and the same i goes to snack as both the
        // icon index and the setText case.
        for (int i = 0; i < cardViewlist.size(); i++) {
            // The lambda needs an effectively final copy of the loop counter.
            final int finalI = i;
            RxView.clicks(cardViewlist.get(i)).subscribe(o -> snack(finalI));

        }
    }

    /**
     * Step order matters: the Intent must exist before setText calls putExtra on it, and setText
     * must fill string before the Snackbar is built.
     */
    private void snack(int index) {
        intent = new Intent(getActivity(), TourChooseDateActivity.class);
        changeColor(index);
        setText(index);
        // Indefinite duration keeps the choice on screen until it is replaced or dismissed; the
        // next-step action starts the date screen.
        SnackbarUtil.IndefiniteSnackbar(getRootView(), string, Snackbar.LENGTH_INDEFINITE,
                R.color.jrmf_b_white, R.color.purple, R.mipmap.pic_info)
                .setAction(getActivity().getString(R.string.next_step), v -> getActivity().startActivity(intent)).show();

    }

    /**
     * Requires setData to have run, since it reads pricelist and levelList, and requires the host
     * to be a ChooseTourMasterActivity because of the cast. For example, a tap on the second card
     * (index 1) takes price and customer level from element 2 of setData's list.
     */
    private void setText(int index) {
        tourOrderDetailEntity = ((ChooseTourMasterActivity) getActivity()).getTourDetail();
        // The second and third cards show the levels in swapped order.
        switch (index) {
            case 0:
                string = getActivity().getString(R.string.tour_youchoosed)
                        + getActivity().getString(R.string.tour_master0);
                tourOrderDetailEntity.setPrice(pricelist.get(0));
                tourOrderDetailEntity.setLevel(getString(R.string.tour_master0));
                tourOrderDetailEntity.setTravelCustomerLevel(levelList.get(0));
                break;
            case 1:
                string = getActivity().getString(R.string.tour_youchoosed)
                        + getActivity().getString(R.string.tour_master2);
                tourOrderDetailEntity.setPrice(pricelist.get(2));
                tourOrderDetailEntity.setLevel(getString(R.string.tour_master2));
                tourOrderDetailEntity.setTravelCustomerLevel(levelList.get(2));
                break;
            case 2:
                string = getActivity().getString(R.string.tour_youchoosed)
                        + getActivity().getString(R.string.tour_master1);
                tourOrderDetailEntity.setPrice(pricelist.get(1));
                tourOrderDetailEntity.setLevel(getString(R.string.tour_master1));
                tourOrderDetailEntity.setTravelCustomerLevel(levelList.get(1));
                break;
            case 3:
                string = getActivity().getString(R.string.tour_youchoosed)
                        + getActivity().getString(R.string.tour_master3);
                tourOrderDetailEntity.setPrice(pricelist.get(3));
                tourOrderDetailEntity.setLevel(getString(R.string.tour_master3));
                tourOrderDetailEntity.setTravelCustomerLevel(levelList.get(3));
                break;
        }
        // Runs after every case, so the Intent always carries the entity under the key read from
        // tour_detail_tag.
        intent.putExtra(getActivity().getString(R.string.tour_detail_tag), tourOrderDetailEntity);
    }

    /**
     * Greys all four icons and then marks only the chosen one purple, so repeated clicks leave at
     * most one highlighted. Below JELLY_BEAN nothing changes.
     */
    private void changeColor(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            for (int i = 0; i < imageViewlist.size(); i++) {
                imageViewlist.get(i).setBackground(getActivity().getResources().getDrawable(R.drawable.bg_circle_grey));
            }
            imageViewlist.get(index).setBackground(getActivity().getResources().getDrawable(R.drawable.bg_circle_purple));
        }
    }

    /**
     * Needs at least four entries; with fewer, list.get throws IndexOutOfBoundsException, and
     * entries past the fourth are ignored. Entry i feeds the text views whose names end in i+1.
     */
    public void setData(List<TourMaster> list) {
        pricelist = new ArrayList<>();
        levelList = new ArrayList<>();
        levelList.add(list.get(0).getCustomerLevel());
        levelList.add(list.get(1).getCustomerLevel());
        levelList.add(list.get(2).getCustomerLevel());
        levelList.add(list.get(3).getCustomerLevel());
        pricelist.add(list.get(0).getPrice() + "");
        pricelist.add(list.get(1).getPrice() + "");
        pricelist.add(list.get(2).getPrice() + "");
        pricelist.add(list.get(3).getPrice() + "");

        // Displayed prices are divided by 100 as floats, so 12800 reads 128.0 before the per-day
        // suffix.
        tvLevelPrice1.setText("初级定制师" + list.get(0).getPrice() / 100f + "/天");
        tvLevelPrice2.setText("中级定制师" + list.get(1).getPrice() / 100f + "/天");
        tvLevelPrice3.setText("高级定制师" + list.get(2).getPrice() / 100f + "/天");
        tvLevelPrice4.setText("特级定制师" + list.get(3).getPrice() / 100f + "/天");
        tvTimes1.setText("服务" + list.get(0).getServiceTimes() + "次以上");
        tvTimes2.setText("服务" + list.get(1).getServiceTimes() + "次以上");
        tvTimes3.setText("服务" + list.get(2).getServiceTimes() + "次以上");
        tvTimes4.setText("服务" + list.get(3).getServiceTimes() + "次以上");
        tvHigh1.setText("好评率高于" + list.get(0).getHighPraise() + "%");
        tvHigh2.setText("好评率高于" + list.get(1).getHighPraise() + "%");
        tvHigh3.setText("好评率高于" + list.get(2).getHighPraise() + "%");
        tvHigh4.setText("好评率高于" + list.get(3).getHighPraise() + "%");
    }

    /**
     * GONE rather than INVISIBLE, so the notice title and text take no space when the flag is
     * false.
     */
    public void setIsQuanBaoOrder(boolean isQuanBaoOrder) {
        if (isQuanBaoOrder) {
            tvTitle.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
        }
    }

}
