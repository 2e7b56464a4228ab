package pritefen.zenratix.com.rxdayou.presenter.base;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Base of the app's dialogs. Views handed to clicks report to the one OnClickListener set from
 * outside; the listener decides whether to dismiss.
 */
public class BaseDialogFragment extends RxDialogFragment {

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Clicks within 500 ms of an accepted one are dropped, as in MvpView.postClick.
     */
    protected void clicks(View view) {
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> {
                    if (onClickListener != null) {
                        onClickListener.onClick(this, view);
                    }
                });
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    protected <T> ObservableTransformer<T, T> applySchedulersAndLifecycle() {
        return observable -> observable
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY));
    }

    /**
     * As applySchedulersAndLifecycle, with the upstream work on the IO scheduler.
     */
    protected <T> ObservableTransformer<T, T> applyIOSchedulersAndLifecycle() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .compose(applySchedulersAndLifecycle());
    }

    public interface OnClickListener {
        void onClick(BaseDialogFragment fragment, View view);
    }
}
