/*
 * Requests all star labels when the screen is created and passes them to the view. The flow
 * matches the car-label screen, except the response data is cast straight to ArrayList<String> and
 * shown as is, with no per-group merging. Errors go to the inherited errorConsumer.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.AllStarLabelView;

import java.util.ArrayList;

public class AllStarLabelActivity extends BasePresenterActivity<AllStarLabelView> {
    LabelServices labelServices;

    @Override
    public Class<AllStarLabelView> getPresenterClass() {
        return AllStarLabelView.class;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must be assigned before initData uses it.
        labelServices = RetrofitHelper.getInstance().getLabelServices(this);
        initData();
    }

    private void initData() {
        labelServices.viewAllStarLabel().compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> mView.setData((ArrayList<String>) model.getData()), e -> errorConsumer.accept(e));
    }
    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
