package pritefen.zenratix.com.rxdayou.view.base;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleProvider;

public interface BaseView {

    /**
     * Must run before the other methods: it inflates the root view and stores the lifecycle, and
     * getActivity and findViewById both read that view.
     */
    void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider);

    // 获取Activity
    <T extends Activity> T getActivity();

    // 布局id
    int getLayoutId();

    // 取消注册
    void unregister();

    // 显示加载框
    void showLoading();

    // 隐藏加载框
    void dismissLoading();

    // 显示错误信息
    void showErrorMsg(String msg);

    // 显示Toast
    void showLongMsg(String msg);

    // 获取根布局View
    View getRootView();

    // 获取标题栏布局View
    View getToolbar();

    /**
     * 获取控件的View
     *
     * @param id 控件id
     * @param <T> View
     * @return 控件View
     */
    <T extends View> T findViewById(@IdRes int id);
}
