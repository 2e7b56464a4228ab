/*
 * Builds a three-page reading screen in which a ViewPager and a bottom bar of three radio buttons
 * stay in step. register sets the toolbar, an adapter over three fragment instances, the button
 * listeners and a page-change listener. Tapping a button calls setButtomBar, which checks that
 * button and scrolls the pager. Every page change, from a tap or a swipe, then runs
 * onPageSelected, which re-checks the button at the same index and sets the toolbar title. This
 * works only because radioButtons (find, message, mine) is in the same order as the fragments.
 */
package pritefen.zenratix.com.rxdayou.view;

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

import pritefen.zenratix.com.rxdayou.presenter.ReadMessageFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.MyReadFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.TourDiaryFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;
import java.util.List;

public class GoodReadView extends MvpView {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    /**
     * The list keeps this order, so index 0 is bt_find, 1 is bt_message and 2 is bt_mine, matching
     * pages 0 to 2.
     */
    @BindViews({R.id.bt_find, R.id.bt_message, R.id.bt_mine})
    List<RadioButton> radioButtons;
    @BindView(R.id.tv_title_right)
    TextView tvRight;

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // This starting title is replaced by a page title the first time the selected page
        // changes.
        smartToolbar.post(() -> smartToolbar.setTitle("好读")
        );
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        //设置适配器
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new TourDiaryFragment());
        fragments.add(new ReadMessageFragment());
        fragments.add(new MyReadFragment());

        // The fragments are created once here and reused. FragmentPagerAdapter calls getItem only
        // when the fragment manager has no fragment for that position yet.
        viewPager.setAdapter(new FragmentPagerAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // The count is fixed at 3, the size of both fragments and radioButtons. Adding a
                // page means changing both lists and the switch statements.
                return 3;
            }
        });
        //设置底部图标的点击监听
        initButtomBar();
        // For example, swiping to page 2 unchecks all buttons, checks radioButtons.get(2)
        // (bt_mine) and sets the title to 我的. Any page index of 3 or more would throw from get.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                for (RadioButton button1 : radioButtons) {
                    button1.setChecked(false);
                }
                radioButtons.get(position).setChecked(true);
                switch (position) {
                    case 0:
                        smartToolbar.setTitle("发现");
                        break;
                    case 1:
                        smartToolbar.setTitle("消息");
                        break;
                    case 2:
                        smartToolbar.setTitle("我的");
                        break;
                }
            }
        });

    }

    /**
     * Gives every button the same handler, then checks the first button to match the pager's
     * starting page 0.
     */
    private void initButtomBar() {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setOnClickListener(v -> setButtomBar(v));
        }
        radioButtons.get(0).setChecked(true);


    }

    /**
     * The buttons are unchecked by hand so only the tapped one stays checked. For example, tapping
     * bt_mine checks it and smoothly scrolls to page 2.
     */
    final void setButtomBar(View v) {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setChecked(false);
        }
        ((RadioButton) v).setChecked(true);
        switch (v.getId()) {
            case R.id.bt_message:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.bt_find:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.bt_mine:
                viewPager.setCurrentItem(2, true);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_read;
    }

    @Override
    public View getToolbar() {
        return smartToolbar;
    }
}
