/*
 * Fragment counterpart of the base activity: onCreateView instantiates the view class from
 * getPresenterClass(), registers it with the inflater and container, and returns its root view.
 * EventBus registration follows onStart and onStop, so click events carrying this fragment's view
 * reach onClick only while the fragment is started. It handles no query events, sets up no toolbar
 * and does not unregister its view. It offers the same network error mapping and Rx transformers,
 * here bound to the fragment's DESTROY event.
 */
package pritefen.zenratix.com.rxdayou.presenter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.view.base.BaseView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenterFragment<T extends BaseView> extends RxFragment {
    public T mView;
    /**
     * Maps exceptions to messages the same way as the activity's ExceptionDealer, without the
     * extra log line.
     */
    protected Consumer<Throwable> errorConsumer = new ExceptionDealer();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs each time the view is created, so a fragment whose view is rebuilt gets a fresh
        // view instance.
        initPresenter();
        Log.i("test", "BasePresenterFragment" + getClass());
        // Passes the real container, unlike the activity, which passes null.
        mView.register(inflater, container, this);
        View root = mView.getRootView();
        return root;
    }

    public abstract Class<T> getPresenterClass();

    private void initPresenter() {
        try {
            mView = getPresenterClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected void hideKeyboard(View view) {
        // Relies on getActivity(), so it is only usable while the fragment is attached; the focus
        // checks follow the activity version.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                View currentFocus = getActivity().getCurrentFocus();
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onStart() {
        // Registered on start and unregistered on stop, so events posted while the fragment is
        // stopped are not delivered.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterClickEvent(OnClickEvent clickEvent) {
        // Only events whose view is this fragment's mView, by identity, are handled.
        if (clickEvent != null && clickEvent.getMvpView() == mView) {
            onClick(clickEvent.getClickView());
        }
    }

    protected void onClick(View view) {
        MLog.e("未捕获的点击事件");
    }

    public void toActivity(Class<? extends Activity> activity, Bundle extras) {
        if (activity == null) {
            throw new IllegalArgumentException("activityClass为空");
        }
        Intent intent = new Intent(getActivity(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void toActivity(Class<? extends Activity> activity) {
        toActivity(activity, null);
    }

    /**
     * 在IO线程订阅，在主线程观察，同时绑定Fragment的生命周期
     */
    public <T> ObservableTransformer<T, T> applyIOSchedulersAndLifecycle() {
        // FragmentEvent.DESTROY is the fragment's own destruction, not onDestroyView, so a stream
        // may keep emitting after the view is gone.
        return observable ->
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(FragmentEvent.DESTROY));
    }

    protected <T> ObservableTransformer<T, T> applyComputationSchedulersAndLifecycle() {
        return observable ->
                observable
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * 在UI线程上观察
     */
    protected <T> ObservableTransformer<T, T> applySchedulersAndLifecycle() {
        // Only observation moves to the main thread; the upstream keeps the subscribing thread.
        return observable ->
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * Loading is dismissed first. A handshake failure gets the long notice, interrupted I/O,
     * socket errors and unknown hosts get the network message, and everything else gets the
     * server-error text.
     */
    public class ExceptionDealer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable e) throws Exception {
            e.printStackTrace();
            mView.dismissLoading();
            if (e instanceof SSLHandshakeException) {
                mView.showLongMsg(getString(R.string.notice_network_not_safe));
            } else if ((e instanceof InterruptedIOException || e instanceof SocketException || e instanceof UnknownHostException)) {
                mView.showErrorMsg(getString(R.string.check_your_network));
            } else {
                mView.showErrorMsg(getString(R.string.server_error));
            }
        }
    }
}
