/*
 * Holds a tour order detail taken from the launching intent and exposes it through getTourDetail.
 * It also refreshes the view's toolbar on every resume.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.TourOrderDetailEntity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourChooseDateView;

public class TourChooseDateActivity extends BasePresenterActivity<TourChooseDateView>{

    private TourOrderDetailEntity tourOrderDetailEntity;

    @Override
    public Class<TourChooseDateView> getPresenterClass() {
        return TourChooseDateView.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mView.setSmartToolbar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The extra key is a string resource. The entity is read from the intent only, not from
        // saved state, and is null if the extra is absent.
        tourOrderDetailEntity = intent.getParcelableExtra( getString(R.string.tour_detail_tag));
    }

    public TourOrderDetailEntity getTourDetail() {
        return tourOrderDetailEntity;
    }
}
