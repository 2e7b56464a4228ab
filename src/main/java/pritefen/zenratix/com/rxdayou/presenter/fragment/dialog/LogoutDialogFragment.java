/*
 * Shows a full-width dialog that cannot be cancelled once the session has ended, and offers two
 * ways out: go to the login screen, or log in again with the last stored account. Each show
 * overload first logs out of the Rong IM client and then displays the dialog. onCreateDialog
 * creates the services and wires throttled click streams to the two buttons. Relogin reads the
 * last user from the local DAO and falls back to the login screen when no user or password is
 * stored. Otherwise it calls the login service and either posts a LoginSuccessEvent on the default
 * EventBus or falls back again.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jrmf360.tools.utils.ScreenUtil;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Optional;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoginSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.LoginActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.widget.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LogoutDialogFragment extends BaseDialogFragment {
    private Button btLogout;
    private Button btRelogin;


    /**
     * Both are created in onCreateDialog, so relogin can only run after the dialog has been built.
     */
    private UserService userService;
    private UserDao userDao;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        userService= RetrofitHelper.getInstance().getUserService(getContext());
        userDao=new UserDao(getContext());
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        // The width is set after setContentView so the window spans the full screen width while
        // the height wraps the layout.
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        // The listener consumes every key event, back included, and touches outside are also
        // ignored, so the two buttons are the only way to close the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        btLogout = ((Button) dialog.findViewById(R.id.bt_exit));
        btRelogin = ((Button) dialog.findViewById(R.id.bt_relogin));
        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap starts only one navigation.
        RxView.clicks(btLogout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> {
                    dismiss();
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    PritefenApplication.getInstance().finishAllActivityWithout(LoginActivity.class);
                });
        RxView.clicks(btRelogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> relogin());
        return dialog;
    }

    @Override
    public void show(FragmentManager manager) {
        // The IM connection is dropped before the dialog appears, whichever show overload is used.
        RongIMClient.getInstance().logout();
        try {
            View view=getDialog().findViewById(android.R.id.content);
            view.getLayoutParams().width=ScreenUtil.getScreenWidth(getContext());
        }catch (Exception e){
            // ignored: the dialog may not exist yet
        }
        super.show(manager);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        RongIMClient.getInstance().logout();
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        RongIMClient.getInstance().logout();
        return super.show(transaction, tag);
    }

    /**
     * A missing account, a status code other than 1 and a failed request all end here: the login
     * screen opens and the relogin-failed toast is shown.
     */
    private void onReLoginFail() {
        Intent intent=new Intent(getActivity(),LoginActivity.class);
        startActivity(intent);
        PritefenApplication.getInstance().finishAllActivityWithout(LoginActivity.class);
        MyToast.show(getContext(),getString(R.string.try_to_relogin_fail));
    }

    private void relogin() {
        // The stored-user check runs twice. doOnNext handles the failure on the main thread, and
        // filter then stops that same item after the switch to the IO scheduler. Only a user with
        // a non-empty password reaches loginByDyuu, which receives the dyuu value as a string.
        userDao
                .queryLastLoginUser()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(user -> {
                    // This runs on the main thread because dismiss and startActivity are UI calls;
                    // an empty Optional or a blank password ends the attempt here.
                    if (user.get() == null || TextUtils.isEmpty(user.get().getPassword())) {
                        dismiss();
                        onReLoginFail();
                    }
                })
                .observeOn(Schedulers.io())
                .filter(user -> user.get() != null && !TextUtils.isEmpty(user.get().getPassword()))
                .map(Optional::get)
                .flatMap(user -> userService.loginByDyuu(user.getDyuu() + "", user.getPassword()))
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(httpModel -> {
                            dismiss();
                            // A statusCode of 1 is the only success; its data payload goes to
                            // subscribers of LoginSuccessEvent.
                            if (httpModel.getStatusCode() == 1) {
                                EventBus.getDefault().post(new LoginSuccessEvent(httpModel.getData()));
                            } else {
                                onReLoginFail();
                            }
                        }
                        ,
                        throwable -> {
                            dismiss();
                            throwable.printStackTrace();
                            onReLoginFail();
                        }
                );
    }

}
