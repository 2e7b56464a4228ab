/*
 * Handles the start button by calling the lift service's openLift. When the server answers with
 * status code 1, it marks the current user as assisted, saves the user through UserDao, and moves
 * on to LiftFingerActivity. The user update sits in doOnNext ahead of compose, so it runs for each
 * response before the subscriber's callback sees it. The subscriber then decides between
 * navigating and showing the server's message.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.StartLiftView;

public class StartLiftActivity extends BasePresenterActivity<StartLiftView> {


    @Override
    public Class<StartLiftView> getPresenterClass() {
        return StartLiftView.class;
    }


    private UserDao userDao;
    private LiftService liftService;

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_start) {
            mView.showLoading();

            // The DAO and service are created again on every click and kept in fields that the
            // doOnNext lambda reads.
            userDao = new UserDao(StartLiftActivity.this);
            liftService = RetrofitHelper.getInstance().getLiftService(this);

            liftService.openLift()
              .doOnNext((HttpModel<String> model) -> {
                  // This repeats the subscriber's status check, so the user is only saved as
                  // assisted when the subscriber will also navigate.
                  if(model.getStatusCode() == 1){
                      // Sets assist on the object returned by getCurrentUser and then persists it
                      // with smartSave.
                      User user = PritefenApplication.getInstance().getCurrentUser();
                      user.setAssist(true);
                      userDao.smartSave(user);
                  }
              })
              .compose(applyIOSchedulersAndLifecycle())
              .subscribe(model -> {
                  // Only status code 1 goes on to LiftFingerActivity; any other code shows the
                  // server's message and keeps this screen.
                  if (model.getStatusCode() != 1) {
                      mView.dismissLoading();
                      mView.showErrorMsg(model.getMsg());
                      return;
                  }
                  // The next screen is started before loading is dismissed and this screen
                  // finishes.
                  toActivity(LiftFingerActivity.class);
                  mView.dismissLoading();
                  finish();
              },errorConsumer);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // This two-argument onCreate only passes through to the superclass.
        super.onCreate(savedInstanceState, persistentState);
    }
}
