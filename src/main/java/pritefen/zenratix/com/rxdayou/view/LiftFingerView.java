/*
 * Builds the main tabbed screen: a three-page XViewPager under a RadioGroup bottom bar, plus a
 * full-screen publish popup. register installs a pager adapter over a fixed fragment array. Radio
 * checks switch pages without animation, and the publish TextView's clicks are handed to
 * postClick. showPublishPopWindow creates its popup lazily and reuses that one instance on every
 * later call.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.presenter.fragment.LiftMineFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.LiftServiceFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.XViewPager;

public class LiftFingerView extends MvpView {
    @BindView(R.id.view_pager)
    XViewPager viewPager;
    @BindView(R.id.navigation_bar)
    RadioGroup navigationBar;
    @BindView(R.id.rb_publish)
    TextView rbPublish;
    @BindView(R.id.rb_service)
    RadioButton rbService;
    @BindView(R.id.rb_seek_help)
    RadioButton rbSeekHelp;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;

    /**
     * Stays null until the first showPublishPopWindow call. After that, the same window is reused.
     */
    private PopupWindow popupWindow;
    /**
     * The page order is fixed: index 0 is the service page, 1 a plain Fragment, and 2 the mine
     * page. The indices in the radio listener depend on this order.
     */
    Fragment[] showFragments = new Fragment[]{new LiftServiceFragment(), new Fragment(), new LiftMineFragment()};

    @Override
    public int getLayoutId() {
        return R.layout.activity_lift_main;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The check is made before the change listener exists, so it moves no page; the pager
        // starts on page 0 anyway.
        rbService.setChecked(true);
        // The cast throws ClassCastException unless the hosting activity is a FragmentActivity,
        // which the support fragment manager needs.
        FragmentActivity activity = (FragmentActivity) getActivity();
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same pre-built instances each time rather than creating new
                // fragments.
                return showFragments[position];
            }

            @Override
            public int getCount() {
                return showFragments.length;
            }
        });

        navigationBar.setOnCheckedChangeListener((group, checkedId) -> {
            // The current-item check skips redundant page sets, and false turns off the smooth
            // scroll. Any other checked id leaves the page as it is.
            if (checkedId == rbService.getId() && viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, false);
            } else if (checkedId == rbMine.getId() && viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(2, false);
            }

        });

        // The publish control is a TextView outside the radio logic, so its clicks go to postClick
        // instead of switching pages.
        postClick(rbPublish);
    }

    public void showPublishPopWindow() {
        // The popup is built only on the first call, and is shown whenever it is not already showing.
        if (popupWindow == null) {
            View rootView = getActivity().findViewById(R.id.parent_view);
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // ColorDrawable(0) gives a fully transparent background. Combined with MATCH_PARENT
            // sizing, the popup covers the whole window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            View publishPopLayout=new View(getActivity());

            popupWindow.setContentView(publishPopLayout);
        }
        // The isShowing guard keeps repeated calls from trying to show the same window again.
        if (!popupWindow.isShowing()) {
            // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the window that
            // holds parent_view.
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.parent_view), Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
