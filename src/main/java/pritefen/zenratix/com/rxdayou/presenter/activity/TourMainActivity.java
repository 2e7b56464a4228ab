/*
 * Main tour screen bound to TourMainView; its only click handling opens the diary search screen
 * when the title bar's right-hand text is tapped.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourMainView;

public class TourMainActivity extends BasePresenterActivity<TourMainView> {

    @Override
    protected void onClick(View v) {
        // Any other view id falls through the switch and is ignored.
        switch (v.getId()){
            case R.id.tv_title_right:
                toSearchActivity();
                break;
        }
    }

    private void toSearchActivity(){
        Intent intent=new Intent(this,SearchDiaryActivity.class);
        startActivity(intent);
    }

    @Override
    public Class<TourMainView> getPresenterClass() {
        return TourMainView.class;
    }
}
