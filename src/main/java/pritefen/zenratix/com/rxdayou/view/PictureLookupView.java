/*
 * Full-screen picture viewer built on a ViewPager. setImages creates an ImageView for each page
 * the pager asks for and loads its URL with Glide, falling back to an error image. It then jumps
 * to the requested page and keeps tvIndex matched to the selected page through an RxBinding
 * subscription bound to the view's lifecycle.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

/**
 * Swipes through full-screen pictures, with "position/count" over them.
 */
public class PictureLookupView extends MvpView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_lookup;
    }

    /**
     * An index outside the list is clamped by the pager, so such a call opens at the last picture.
     */
    public void setImages(List<String> images, int index) {
        // The adapter keeps a reference to images, so getCount and instantiateItem read that same
        // list on every call.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(container.getContext()).load(images.get(position)).error(R.mipmap.bg_data).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page is identified by its ImageView, which is exactly what instantiateItem
                // returns.
                return view == o;
            }
        });
        viewPager.setCurrentItem(index, false);
        // pageSelections emits the current item on subscribe, so the label appears at once. For
        // example, index 2 of 5 pictures shows "3/5".
        RxViewPager.pageSelections(viewPager)
                .compose(applySchedulersAndLifecycle())
                .subscribe(position -> tvIndex.setText((position + 1) + "/" + images.size()));
    }
}
