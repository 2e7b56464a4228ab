/*
 * Base for screen views. register inflates the layout from getLayoutId, binds ButterKnife fields
 * to this object, and styles the status bar when a toolbar is given; unregister releases those and
 * drops the root view. The activity, view lookup and resource helpers all read the root view, so
 * they yield null or cannot work outside that window. RxJava transformers deliver on the main
 * thread and end at the provider's DESTROY event, and the click helpers build on them.
 */
package pritefen.zenratix.com.rxdayou.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.LoadingDialogFragment;
import pritefen.zenratix.com.rxdayou.widget.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class MvpView implements BaseView {

    private Unbinder mUnbinder;
    /**
     * Toast, last message and timestamps are static, so every MvpView instance shares one toast
     * across screens.
     */
    private static Toast toast = null;
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;

    protected LifecycleProvider mLifecycleProvider;
    protected Context context;
    private LoadingDialogFragment loadingDialogFragment;
    protected View mRootView;
    protected ImmersionBar mImmersionBar;

    /**
     * The layout is inflated first because getActivity reads the root view's context, which is
     * unavailable until inflation.
     */
    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        this.mLifecycleProvider = lifecycleProvider;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);

        // Subclasses opt into the immersive status bar by overriding getToolbar. The default null
        // skips ImmersionBar and leaves mImmersionBar null, so unregister skips destroying it.
        if (getToolbar() != null) {
            mImmersionBar = ImmersionBar.with(getActivity()).titleBar(getToolbar()).fitsSystemWindows(false);
            mImmersionBar.init();
        }

        context = getActivity();
    }

    @Override
    public View getToolbar() {
        return null;
    }

    @Override
    public void unregister() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }

        mRootView = null;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public <T extends Activity> T getActivity() {
        // The context is cast unchecked to whatever type the caller asks for, so a mismatch shows
        // up as a ClassCastException at the caller.
        return mRootView != null ? (T)mRootView.getContext() : null;
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return mRootView != null ? (T) mRootView.findViewById(id) : null;
    }

    /**
     * The provider's type picks ActivityEvent or FragmentEvent, so the stream ends at the matching
     * DESTROY; any provider that is not an Activity is treated as a fragment. Only delivery moves
     * to the main thread.
     */
    protected <T>ObservableTransformer<T, T> applySchedulersAndLifecycle() {
        if (mLifecycleProvider instanceof Activity) {
            return (ObservableTransformer<T, T>) ((Observable<T> observable) -> observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)));
        } else {
            return (ObservableTransformer<T, T>) ((Observable<T> observable) -> observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY)));
        }
    }

    /**
     * Same binding, but upstream work subscribes on the computation pool.
     */
    protected <T>ObservableTransformer<T, T> applyComputationSchedulersAndLifecycle() {
        if (mLifecycleProvider instanceof Activity) {
            return (ObservableTransformer<T, T>) ((Observable<T> observable) -> observable
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)));
        } else {
            return (ObservableTransformer<T, T>) ((Observable<T> observable) -> observable
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY)));
        }
    }

    /**
     * Variant for blocking I/O on the io pool, and public unlike the other two.
     */
    public <T>ObservableTransformer<T, T> applyIOSchedulersAndLifecycle() {
        if (mLifecycleProvider instanceof Activity) {
            return (ObservableTransformer<T, T>) ((Observable<T> observable) -> observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)));
        } else {
            return (ObservableTransformer<T, T>) ((Observable<T> observable) -> observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY)));
        }
    }

    @Override
    public void showLoading() {
        // Created once and reused, so dismissLoading acts on the instance that was shown.
        if (loadingDialogFragment == null) {
            loadingDialogFragment = new LoadingDialogFragment();
        }

        AppCompatActivity activity = getActivity();
        loadingDialogFragment.show(activity.getSupportFragmentManager());
    }

    @Override
    public void dismissLoading() {
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
        }
    }

    /**
     * throttleFirst passes a tap and drops further taps for 500 ms: taps at 0, 200 and 600 ms
     * deliver those at 0 and 600. Each passing tap posts an OnClickEvent holding this object and
     * the view to the default EventBus.
     */
    protected void postClick(View view) {
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle()).subscribe(it -> {
            OnClickEvent onClickEvent = new OnClickEvent(this, view);
            EventBus.getDefault().post(onClickEvent);
        });
    }

    /**
     * Same 500 ms throttle, but each passing tap goes straight to the consumer.
     */
    public void click(View view, Consumer consumer) {
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle()).subscribe(it -> consumer.accept(it));
    }

    /**
     * No throttle, so every tap reaches the consumer, still on the main thread and ended at
     * DESTROY.
     */
    protected void clickNotFilter(View view, Consumer consumer) {
        RxView.clicks(view).compose(applySchedulersAndLifecycle()).subscribe(it -> consumer.accept(it));
    }

    @Override
    public void showLongMsg(String msg) {
        MyToast.show(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG);
    }

    /**
     * The first call builds the shared toast from the application context. Later calls reuse it: a
     * new message replaces the text and is shown, while a repeated message is shown again only
     * when twoTime is greater than oneTime.
     */
    public void showToast(Context context, String message){
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (message.equals(oldMsg)) {
                if (twoTime - oneTime> 0) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
        }
        // This step also runs after the first call, when twoTime still holds its previous value,
        // which starts at 0.
        oneTime = twoTime;
    }

    @Override
    public void showErrorMsg(String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    protected String getString(int resId) {
        return getActivity().getString(resId);
    }

    protected Drawable getDrawable(@DrawableRes int resId) {
        // An id of zero or below skips the lookup and returns null; getColor returns 0 in the same
        // case.
        return resId > 0 ? getActivity().getResources().getDrawable(resId) : null;
    }

    protected int getColor(@ColorRes int resId) {
        return resId > 0 ? getActivity().getResources().getColor(resId) : 0;
    }
}
