// Stand-in for BGARefreshLayout's BGARefreshViewHolder (not served here): builds the pull header and the load-more footer.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {
    protected final Context mContext;
    private final boolean loadingMoreEnabled;
    private String loadingMoreText = "加载中...";
    private int loadMoreBackgroundColorRes = -1;
    private int loadMoreBackgroundDrawableRes = -1;

    /** loadingMoreEnabled: whether the layout asks its delegate for more at the bottom. */
    public BGARefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        mContext = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setLoadingMoreText(String loadingMoreText) {
        this.loadingMoreText = loadingMoreText;
    }

    public void setLoadMoreBackgroundColorRes(@ColorRes int colorRes) {
        loadMoreBackgroundColorRes = colorRes;
    }

    public void setLoadMoreBackgroundDrawableRes(@DrawableRes int drawableRes) {
        loadMoreBackgroundDrawableRes = drawableRes;
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /** The footer shown while more is loading. */
    View createLoadMoreFooterView() {
        TextView footer = new TextView(mContext);
        footer.setGravity(Gravity.CENTER);
        footer.setText(loadingMoreText);
        footer.setPadding(0, dp(12), 0, dp(12));
        if (loadMoreBackgroundDrawableRes != -1) {
            footer.setBackgroundResource(loadMoreBackgroundDrawableRes);
        } else if (loadMoreBackgroundColorRes != -1) {
            footer.setBackgroundColor(ContextCompat.getColor(mContext, loadMoreBackgroundColorRes));
        }
        footer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    /** Height the header is pulled to before a release starts refreshing. */
    int getRefreshHeight() {
        return dp(60);
    }

    int dp(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density);
    }

    /** The header above the content; the layout sets its height as it is pulled. */
    abstract View createRefreshHeaderView();

    /** fraction: pulled height over refresh height. */
    abstract void onPull(float fraction);

    abstract void changeToRefreshing();

    abstract void changeToIdle();
}
