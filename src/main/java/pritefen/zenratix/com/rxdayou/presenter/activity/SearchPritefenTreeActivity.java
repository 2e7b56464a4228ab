/*
 * Screen backed by MainView that hides the bottom bar on each resume. From the find button it
 * opens ChatManagerActivity with jump set to JUMP_TO_FIND_PRITEFEN. When PritefenApplication holds
 * no current user, it first tries a silent login with the last stored user from UserDao. On
 * success it opens the same target and posts a LoginSuccessEvent on EventBus; with no stored user,
 * a failed status or an error it falls back to LoginActivity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoginSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.DabaService;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.MainView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SearchPritefenTreeActivity extends BasePresenterActivity<MainView> {

    MainView view;
    private DabaService dabaService;
    private LiftService liftService;
    private UserService userService;
    private UserDao userDao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDao = new UserDao(this);
        dabaService = RetrofitHelper.getInstance().getDabaService(this);
        liftService = RetrofitHelper.getInstance().getLiftService(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
    }

    @Override
    public Class<MainView> getPresenterClass() {
        return MainView.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only after creation, so the bar stays hidden when
        // returning from another screen.
        mView.hideButtomBar();
    }

    @Override
    protected void onClick(View v) {
        // Both branches put the same jump value, so the target gets it whether it is reached
        // directly or after tryLogin.
        Bundle bundle = new Bundle();
        switch (v.getId()){

            case R.id.bt_find_pritefen:
                if(PritefenApplication.getInstance().getCurrentUser() != null) {
                    bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                    toActivity(ChatManagerActivity.class, bundle);
                }else{
                    bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                    tryLogin(bundle,ChatManagerActivity.class);
                }
                break;



        }
    }



    // logs in again with the last stored user, or opens the login screen if there is none
    private void tryLogin(Bundle bundle, Class<? extends Activity> activity) {
        // The empty case is handled on the main thread in doOnNext, which opens LoginActivity and
        // dismisses loading itself, because filter then drops the item and the subscribe callback
        // never runs.
        mView.showLoading();
        userDao.queryLastLoginUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(optional -> {
                    if (optional.get()==null) {
                        toActivity(LoginActivity.class);
                        mView.dismissLoading();
                    }
                })
                .observeOn(Schedulers.io())
                .filter(optional -> optional.get()!=null)
                .map(optional -> optional.get())
                .flatMap(user -> userService.loginByDyuu(""+user.getDyuu(),user.getPassword()))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // The target screen opens before the event is posted; a status other than 1
                    // sends the user to LoginActivity instead.
                    if(model.getStatusCode()==1){
                        toActivity(activity,bundle);
                        User user = model.getData();
                        EventBus.getDefault().post(new LoginSuccessEvent(user));
                    }else
                        toActivity(LoginActivity.class);
                },e->{
                    // Any error, from the stored-user query or from the login call, dismisses
                    // loading and opens the login screen.
                    e.printStackTrace();
                    mView.dismissLoading();
                    toActivity(LoginActivity.class);
                });
    }
}
