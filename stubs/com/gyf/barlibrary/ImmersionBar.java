// Stand-in for ImmersionBar (not served here): draws the activity under a transparent status bar and pads its title bar by the status bar height.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private View titleBar;
    private boolean titleBarPadded;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private boolean keyboardEnable;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** This view is moved below the status bar (padded once, however often init runs). */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    /** true: the content starts below the status bar instead of under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Dark status bar icons, for light title bars. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /** The status bar is always transparent here. */
    public ImmersionBar transparentStatusBar() {
        return this;
    }

    /** true: the content is lifted above the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        ViewGroup content = activity.findViewById(android.R.id.content);
        if (fitsSystemWindows && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
        if (titleBar != null && !titleBarPadded) {
            titleBarPadded = true;
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        if (keyboardEnable && keyboardListener == null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View decor = window.getDecorView();
            // The window lies under the system bars, so resizing alone does not lift the
            // content: pad its bottom by the keyboard's height instead.
            keyboardListener = () -> {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int keyboard = decor.getHeight() - visible.bottom;
                content.setPadding(0, 0, 0, keyboard > decor.getHeight() / 5 ? keyboard : 0);
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    public void destroy() {
        if (keyboardListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
    }

    private int getStatusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
