/*
 * Drives the app's start screen, setting a transparent status bar as soon as the view registers.
 * `showFirstBootViews` shows an image pager with one page per `bootsPicture` entry. It also
 * recolours the dots below the pager as the user swipes and shows the start button only on the
 * last page. `showChooseDownloadDialog` builds one warning dialog, keeps it, and reuses it on
 * later calls; its confirm button runs the caller's listener. The dot container must already hold
 * at least as many `ImageView` children as there are pictures, because they are fetched by index
 * and cast.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

public class StartView extends MvpView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.dot_container)
    LinearLayout dotContainer;
    @BindView(R.id.bt_start)
    Button btStart;

    private WarningDialogFragment warningDialogFragment;
    /**
     * Sets the page count, the number of dots recoloured and the index of the last page, so adding
     * an entry needs a matching dot in the layout.
     */
    private static final int[] bootsPicture = {R.mipmap.boot_1, R.mipmap.boot_2, R.mipmap.boot_3};

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Stored in the inherited `mImmersionBar` field before `init()` applies the transparent
        // status bar.
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar.transparentStatusBar().init();
    }

    public void showFirstBootViews() {
        viewPager.setVisibility(View.VISIBLE);
        dotContainer.setVisibility(View.VISIBLE);
        postClick(btStart);

        // Pages are built on demand: each page is an `ImageView` that is both added to the pager
        // and returned as the page's key object.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bootsPicture.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                Context context = container.getContext();

                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);
                // `position` runs from 0 to `getCount() - 1`, so it always indexes `bootsPicture`
                // within range.
                imageView.setImageResource(bootsPicture[position]);
                container.addView(imageView);

                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same `ImageView` that `instantiateItem` returned, which is why the
                // key can be cast straight to `View`.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The key object is the page view itself, so an identity comparison is enough.
                return view == o;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Dots up to and including the selected page are filled red and later ones white;
                // for example, with pos 1 of 3, dots 0 and 1 are red and dot 2 is white.
                for (int i = 0; i < bootsPicture.length; i++) {
                    if (i <= pos) {
                        ((ImageView) dotContainer.getChildAt(i)).setImageResource(R.color.jrmf_b_red);
                    } else {
                        ((ImageView) dotContainer.getChildAt(i)).setImageDrawable(new ColorDrawable(0xFFFFFFFF));
                    }
                }

                // With three pictures the button appears only at pos 2 and is removed from the
                // layout (`GONE`) on earlier pages.
                if (pos == bootsPicture.length - 1) {
                    btStart.setVisibility(View.VISIBLE);
                } else {
                    btStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    public void showChooseDownloadDialog(View.OnClickListener onClick) {

        // The dialog is built once and reused, so its texts and the listener captured here come
        // from the first call; `onClick` arguments of later calls are not used.
        if (warningDialogFragment == null) {
            warningDialogFragment = new WarningDialogFragment();
            warningDialogFragment.setContent(getActivity().getString(R.string.notice_new_version));
            warningDialogFragment.setTitle(getActivity().getString(R.string.new_version_show));
            warningDialogFragment.setConfirmText(getActivity().getString(R.string.i_am_sure));

            warningDialogFragment.setOnClickListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(BaseDialogFragment fragment, View view) {
                    // Only the confirm button forwards to the caller's listener; every click,
                    // confirm or not, dismisses the dialog.
                    if (view.getId() == R.id.bt_confirm) {
                        onClick.onClick(view);
                    }
                    fragment.dismiss();
                }
            });
        }

        // The host activity must be a `FragmentActivity`, or this cast throws.
        FragmentActivity fragmentActivity = (FragmentActivity) getActivity();
        warningDialogFragment.show(fragmentActivity.getSupportFragmentManager());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }
}
