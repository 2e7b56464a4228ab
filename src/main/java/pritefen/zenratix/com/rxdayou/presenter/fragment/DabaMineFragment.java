/*
 * Presenter for the user's own page. Once the view exists it gives the view the current user held
 * by the application, and it sends a click on bt_my_tiezi to MyTieziActivity.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.presenter.activity.MyTieziActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.DabaMineView;

/**
 * The "mine" page of DabaMainActivity: the current user's card and the way to their own posts.
 */
public class DabaMineFragment extends BasePresenterFragment<DabaMineView> {

    @Override
    public Class<DabaMineView> getPresenterClass() {
        return DabaMineView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user is read only when the view is created, so later changes show only after the
        // view is rebuilt.
        mView.setUserInfo(PritefenApplication.getInstance().getCurrentUser());
    }

    @Override
    protected void onClick(View view) {
        // Clicks on any other id are ignored.
        if (view.getId() == R.id.bt_my_tiezi) {
            toActivity(MyTieziActivity.class);
        }
    }
}
