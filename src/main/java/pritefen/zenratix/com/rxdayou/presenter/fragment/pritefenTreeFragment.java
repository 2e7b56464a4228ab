/*
 * Handles the "find" button. If a user is already signed in, it opens the chat manager at once.
 * Otherwise it first tries a background login with the last user stored locally. The DAO and the
 * three Retrofit services are created in onCreate, so they exist before any tap can reach
 * tryLogin. onResume hides the bottom bar every time the fragment comes back to the foreground.
 * The login chain reads storage on an I/O thread, returns to the main thread to react when nothing
 * is stored, then goes back to I/O for the network call.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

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
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatManagerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.MainView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 大友树
 */
public class pritefenTreeFragment extends BasePresenterFragment<MainView> {
    @Nullable
    MainView view;


    private UserDao userDao;

    private UserService userService;

    private DabaService dabaService;
    private LiftService liftService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are built from the hosting activity in onCreate, ahead of onViewCreated and any
        // click.
        userDao = new UserDao(getActivity());
        userService = RetrofitHelper.getInstance().getUserService(getActivity());
        dabaService = RetrofitHelper.getInstance().getDabaService(getActivity());
        liftService = RetrofitHelper.getInstance().getLiftService(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public Class<MainView> getPresenterClass() {
        return MainView.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first display, so the bar stays hidden after
        // coming back from ChatManagerActivity or LoginActivity.
        mView.hideButtomBar();

    }


    @Override
    protected void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {



            case R.id.bt_find_pritefen:
                // With a current user the chat screen opens at once with jump 1007; the login path
                // below receives the same bundle once the stored login succeeds.
                if (PritefenApplication.getInstance().getCurrentUser() != null) {
                    bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                    toActivity(ChatManagerActivity.class,bundle);

                } else {
                    bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                    tryLogin(bundle,ChatManagerActivity.class);

                }




                break;


        }


    }

    /**
     * Tries a silent login with the last locally stored user. Status code 1 opens the target
     * activity with the given bundle and posts LoginSuccessEvent; any other code, or an error,
     * opens LoginActivity.
     */
    private void tryLogin(Bundle bundle,Class<? extends Activity> activity) {

        // The loading indicator shown here is dismissed on all three exits: no stored user, a
        // server reply, or an error.
        mView.showLoading();
        //先从本地登陆
        userDao.queryLastLoginUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(userOptional -> {
                    // This runs on the main thread so LoginActivity can be started directly. The
                    // filter that follows then drops the empty value, so no network request is
                    // made and the subscriber is never reached.
                    if (userOptional.get() == null) {
                        toActivity(LoginActivity.class);
                        mView.dismissLoading();
                    }
                })
                .observeOn(Schedulers.io())
                .filter(userOptional -> userOptional.get() != null)
                .map(userOptional -> userOptional.get())
                .flatMap(user -> userService.loginByDyuu("" + user.getDyuu(), user.getPassword()))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Loading is dismissed before the status check, so it closes whether the
                    // server accepts or rejects the stored number and password.
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        toActivity(activity,bundle);

                        // The reply data is cast to User and posted after the target activity is
                        // started, so any LoginSuccessEvent subscriber gets the freshly signed-in
                        // user.
                        User user = (User) model.getData();
                        EventBus.getDefault().post(new LoginSuccessEvent(user));
                    } else {
                        toActivity(LoginActivity.class);

                    }
                }, throwable -> {
                    // A failure in the DAO query or the login request ends the same way as a
                    // rejected login: loading is closed and the login screen opens.
                    throwable.printStackTrace();
                    mView.dismissLoading();
                    toActivity(LoginActivity.class);
                });
    }
}
