/*
 * Screen that pairs TourCustomWayView with a tour order detail read from the launching intent, and
 * exposes that detail through getTourDetail for other code to fetch.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourCustomWayView;

public class TourCustomWayActivity extends BasePresenterActivity<TourCustomWayView> {

    private TourOrderDetailEntity tourOrderDetailEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extra keyed by the tour_detail_tag string; if the intent lacks it, the field
        // stays null and getTourDetail returns null.
        tourOrderDetailEntity= (TourOrderDetailEntity) getIntent().getParcelableExtra(getString(R.string.tour_detail_tag));
    }

    @Override
    public Class<TourCustomWayView> getPresenterClass() {
        return TourCustomWayView.class;
    }

    public TourOrderDetailEntity getTourDetail(){
        return tourOrderDetailEntity;
    }
}
