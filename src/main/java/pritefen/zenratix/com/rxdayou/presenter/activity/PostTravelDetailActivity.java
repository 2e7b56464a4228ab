/*
 * Holds the tour order detail passed in the launching intent, under the key from the
 * tour_detail_tag string resource, and hands it to the view through getDetail. onResume asks the
 * view to set up its toolbar each time the screen returns.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.PostTravelDetailView;

public class PostTravelDetailActivity extends BasePresenterActivity<PostTravelDetailView> {
    TourOrderDetailEntity tourOrderDetailEntity;

    @Override
    public Class<PostTravelDetailView> getPresenterClass() {
        return PostTravelDetailView.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.setSmartToolbar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent lacks this extra, the field stays null and getDetail returns null.
        tourOrderDetailEntity = getIntent().getParcelableExtra(getString(R.string.tour_detail_tag));
    }

    public TourOrderDetailEntity getDetail() {
        return tourOrderDetailEntity;
    }
}
