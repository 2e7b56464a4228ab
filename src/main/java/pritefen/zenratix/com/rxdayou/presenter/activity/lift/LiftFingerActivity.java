/*
 * Handles clicks only: the publish button opens PublishServiceActivity, and other views are
 * ignored.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.LiftFingerView;

import java.util.List;
import java.util.Map;

public class LiftFingerActivity extends BasePresenterActivity<LiftFingerView> {
    private List<Map<String, String>> servicesType;

    @Override
    public Class<LiftFingerView> getPresenterClass() {
        return LiftFingerView.class;
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.rb_publish){
            tryPublishService();
        }
    }

    /**
     * Opens the publish screen directly, with no check or request first.
     */
    private void tryPublishService() {
        toActivity(PublishServiceActivity.class);
    }
}
