/*
 * Shows LittleToolsView and opens ZhiwuEntrActivity when bt_zhiwu is clicked, passing an empty
 * bundle; other clicks do nothing.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.LittleToolsView;

public class LittleToolsActivity extends BasePresenterActivity<LittleToolsView> {
    @Override
    public Class<LittleToolsView> getPresenterClass() {
        return LittleToolsView.class;
    }

    @Override
    protected void onClick(View v) {
        // The bundle stays empty, so the next screen gets no extras from here.
        Bundle bundle=new Bundle();
        switch (v.getId()){
            case R.id.bt_zhiwu:
                toActivity(ZhiwuEntrActivity.class,bundle);
                break;
        }
    }

    /**
     * Adds nothing beyond the base class setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
