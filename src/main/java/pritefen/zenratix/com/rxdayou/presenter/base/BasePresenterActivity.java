/*
 * Base activity that builds its view object by reflection from getPresenterClass(), has it inflate
 * itself, and makes its root view the content and its Toolbar the action bar. onCreate adds the
 * activity to the application's activity stack and registers it on the default EventBus, and
 * onDestroy undoes both and unregisters the view. Click and query events posted on the bus are
 * forwarded to the onClick and onQuery hooks only when they carry this activity's own view. Two
 * error consumers turn network exceptions into user messages. Several Rx transformers choose the
 * threads and end streams at DESTROY.
 */
package pritefen.zenratix.com.rxdayou.presenter.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.QueryEvent;
import pritefen.zenratix.com.rxdayou.view.base.BaseView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenterActivity<T extends BaseView> extends RxAppCompatActivity {
    /**
     * Set only by initPresenter, which needs the view class to have an accessible no-argument
     * constructor; if instantiation throws, the exception is printed and this stays null.
     */
    public T mView;
    protected boolean lifeCycleDebug = Constants.LIFECYCLE_DEBUG;
    /**
     * Handles a handshake failure, then a timeout or unknown host, then anything else by showing
     * the throwable's own message, which may be null. Loading is dismissed in every case.
     */
    protected Consumer<Throwable> throwableConsumer = e -> {
        if (e instanceof SSLHandshakeException) {
            mView.showLongMsg(getString(R.string.notice_network_not_safe));
        }else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            mView.showErrorMsg(getString(R.string.check_network_first));
        } else {
            mView.showErrorMsg(e.getMessage());
        }
        mView.dismissLoading();
        e.printStackTrace();
    };
    /**
     * Unlike throwableConsumer, this never shows the raw exception message. Because
     * SocketTimeoutException is an InterruptedIOException, a timeout here gets the
     * check-your-network text.
     */
    protected Consumer<Throwable> errorConsumer = new ExceptionDealer();

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inner class so it can reach mView and getString of the enclosing activity. It dismisses
     * loading before picking a message, so the spinner goes away whatever the exception type.
     */
    public class ExceptionDealer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable e) throws Exception {
            e.printStackTrace();
            Log.e("test", "exception");
            mView.dismissLoading();

            if (e instanceof SSLHandshakeException) {
                mView.showLongMsg(getString(R.string.notice_network_not_safe));
            }else if (e instanceof InterruptedIOException || e instanceof SocketException || e instanceof UnknownHostException) {
                mView.showErrorMsg(getString(R.string.check_your_network));
            } else {
                mView.showErrorMsg(getString(R.string.server_error));
                Log.e("test", getLocalClassName()+":exception:"+e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy, so the application's stack holds each activity
        // between creation and destruction.
        PritefenApplication.getInstance().pushActivity(this);
        // Registration succeeds because this class declares @Subscribe methods. It lasts until
        // onDestroy, so events are received even while the activity is stopped.
        EventBus.getDefault().register(this);
        Log.d("test", getLocalClassName());
        // Must run before the next line, since mView is only assigned here.
        initPresenter();
        mView.register(LayoutInflater.from(this), null, this);
        View rootView = mView.getRootView();
        if (rootView != null) {
            setContentView(rootView);
            // The instanceof test also rejects a null toolbar, so views without one simply get no
            // action bar.
            if (mView.getToolbar() instanceof Toolbar) {
                Toolbar toolbar=(Toolbar) mView.getToolbar();
                setSupportActionBar(toolbar);
            }
        }
        if (lifeCycleDebug) Log.d("test", getLocalClassName() + "onCreate");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Subclasses return a menu resource id; the default 0 means nothing is inflated, though
        // true is still returned.
        if (getMenuRes() != 0)
            getMenuInflater().inflate(getMenuRes(), menu);
        return true;
    }

    protected int getMenuRes() {
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle;
        // The toolbar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) { // 处理返回逻辑
            onBackPressed();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    public abstract Class<T> getPresenterClass();

    private void initPresenter() {
        Class<T> tClass = getPresenterClass();
        try {
            mView = tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both the focus and its window token are checked because hideSoftInputFromWindow needs a
        // live token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                View view = getCurrentFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors onCreate in the same order, before super.onDestroy runs.
        PritefenApplication.getInstance().popActivity(this);
        EventBus.getDefault().unregister(this);
        if (mView!=null)
        mView.unregister();
        if (lifeCycleDebug) Log.d("test", getLocalClassName() + "onDestroy");
        super.onDestroy();
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void filterClickEvent(OnClickEvent clickEvent) {
        // Identity comparison, so an event posted by another screen's view is ignored even though
        // every registered activity receives it.
        if (clickEvent != null && clickEvent.getMvpView() == mView) {
            onClick(clickEvent.getClickView());
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void filterQueryEvent(QueryEvent queryEvent) {
        if (queryEvent != null && queryEvent.getMvpView() == mView) {
            onQuery(queryEvent.getView(), queryEvent.getQueryString());
        }
    }

    protected void onQuery(View v, String queryString) {
    }

    /**
     * Default for clicks a subclass does not handle: it only logs them.
     */
    protected void onClick(View view) {
        MLog.e("未捕获的点击事件");
    }

    public void toActivity(Class<? extends Activity> activity, Bundle extras) {
        // A null class is rejected with IllegalArgumentException instead of building an Intent
        // without a target.
        if (activity == null) {
            throw new IllegalArgumentException("activityClass为空");
        }
        Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void toActivity(Class<? extends Activity> activity) {
        toActivity(activity, null);
    }

    // 在IO线程订阅，在主线程观察，并在DESTROY时解除绑定
    public <T> ObservableTransformer<T, T> applyIOSchedulersAndLifecycle() {
        // The method's own type parameter T shadows the class's T. bindUntilEvent ends the stream
        // when DESTROY arrives, so no result reaches a destroyed activity.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY));
    }

    // 订阅与观察均在IO线程
    protected <T> ObservableTransformer<T, T> IOSchedulersAndLifecycle() {
        // The downstream also runs on IO, so subscribers must not touch views.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY));
    }

    protected <T> ObservableTransformer<T, T> applyComputationSchedulersAndLifecycle() {
        return observable ->
                observable
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * No subscribeOn: upstream work runs on whichever thread subscribes, and only the downstream
     * is moved to the main thread.
     */
    protected <T> ObservableTransformer<T, T> applySchedulersAndLifecycle() {
        return observable ->
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY));
    }
}
