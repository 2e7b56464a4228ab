// Stand-in for BGARefreshLayout's BGANormalRefreshViewHolder (not served here): a header that says what a release will do.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    private TextView header;

    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }

    @Override
    View createRefreshHeaderView() {
        // The header is only a centred text line here, while the library's normal holder also
        // shows an arrow and a spinning indicator.
        header = new TextView(mContext);
        header.setGravity(Gravity.CENTER);
        return header;
    }

    @Override
    void onPull(float fraction) {
        header.setText(fraction >= 1 ? "释放更新" : "下拉刷新");
    }

    @Override
    void changeToRefreshing() {
        header.setText("加载中...");
    }

    @Override
    void changeToIdle() {
        header.setText("下拉刷新");
    }
}
