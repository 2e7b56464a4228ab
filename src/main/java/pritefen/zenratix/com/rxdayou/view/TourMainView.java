/*
 * Sets up the tour home screen: a toolbar, a ViewPager with three fragment pages and a bottom bar
 * of four radio buttons. Three of the buttons pick a page: main goes to 0, make to 1 and mine to
 * 2. The line button starts TourCustomActivity instead. When the page changes, the page number is
 * mapped back to a button index by skipping index 1, and that button is checked while the toolbar
 * title and search-text visibility are updated. Both paths uncheck every button before checking
 * one, so no more than one stays checked.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.DisplayUtil;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourCustomActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.LxtxFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.TourDiaryFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.TourMineFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;
import java.util.List;

public class TourMainView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * The order of the ids fixes the list indexes 0 to 3 that onPageSelected uses after its shift.
     */
    @BindViews({R.id.bt_main, R.id.bt_line, R.id.bt_make, R.id.bt_mine})
    List<RadioButton> radioButtons;
    @BindView(R.id.tv_title_right)
    TextView tvRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_main;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        smartToolbar.setTitle(getActivity().getString(R.string.tour_main));
        tvRight.setText("");
        postClick(tvRight);

        tvRight.setVisibility(View.GONE);
        Drawable drawable = getDrawable(R.mipmap.pic_search);
        // setCompoundDrawables draws with the drawable's own bounds, so a 15dp square, converted
        // to pixels, is set first.
        drawable.setBounds(0, 0, DisplayUtil.dip2px(getActivity(), 15), DisplayUtil.dip2px(getActivity(), 15));
        tvRight.setCompoundDrawables(drawable, null, null, null);
        smartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Page order has to match the setCurrentItem targets in setButtomBar: 0 diary-line list, 1
        // diaries, 2 mine.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new LxtxFragment());
        fragments.add(new TourDiaryFragment());
        fragments.add(new TourMineFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 3, the size of the fragments list. Adding a page needs both changed.
                return 3;
            }
        });
        initButtomBar();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (RadioButton rb : radioButtons) {
                    rb.setChecked(false);
                }
                // Pages after the first skip the bt_line button, which opens an activity instead of a page
                if (position > 0) {
                    // Page 1 becomes index 2 (bt_make) and page 2 becomes index 3 (bt_mine), while
                    // page 0 stays bt_main.
                    position++;
                }
                radioButtons.get(position).setChecked(true);

                // Cases use the shifted button index, so index 1 never occurs. Only the diaries
                // page, index 2, shows the right-hand search text.
                switch (position) {
                    case 0:
                        smartToolbar.setTitle(getActivity().getString(R.string.tour_main));
                        tvRight.setVisibility(View.GONE);
                        break;
                    case 2:
                        smartToolbar.setTitle("驴友日记");
                        tvRight.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        smartToolbar.setTitle("我的");
                        tvRight.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Sends every button's click through setButtomBar, and checks the first button so the bar
     * agrees with page 0 at start.
     */
    private void initButtomBar() {
        for (final RadioButton rb : radioButtons) {
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setButtomBar(v);
                }
            });
        }
        radioButtons.get(0).setChecked(true);
    }

    /**
     * The view must be one of the bound RadioButtons because it is cast. For bt_line the button is
     * still checked, but only an activity is started and the page stays as it was.
     */
    final void setButtomBar(View view) {
        for (RadioButton rb : radioButtons) {
            rb.setChecked(false);
        }
        ((RadioButton) view).setChecked(true);
        switch (view.getId()) {
            case R.id.bt_mine:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.bt_main:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.bt_line:
                getActivity().startActivity(new Intent(getActivity(), TourCustomActivity.class));
                break;
            case R.id.bt_make:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

}
