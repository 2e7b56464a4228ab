// Stand-in for BGARefreshLayout (not served here): a pull-to-refresh container whose delegate refreshes and loads more.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical column: the holder's header (height 0 until pulled), the content (the layout's first
 * child, given the remaining height) and the load-more footer (shown while loading more).
 * Pulling down while the content is at its top and releasing past the header's height refreshes;
 * reaching the bottom of a RecyclerView content, or pushing up at the bottom, loads more.
 */
public class BGARefreshLayout extends LinearLayout {
    private final int touchSlop;
    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder viewHolder;
    private View content;
    private View header;
    private View footer;
    private boolean showLoadingMoreView = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private float downY;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true when more is being loaded; the layout then waits for endLoadingMore. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This stub takes the first child without checking how many there are, and a layout with
        // no child fails on the next line. The library throws a RuntimeException unless there is
        // exactly one content child.
        content = getChildAt(0);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (header != null) {
            removeView(header);
        }
        if (footer != null) {
            removeView(footer);
        }
        viewHolder = refreshViewHolder;
        header = viewHolder.createRefreshHeaderView();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footer = null;
        if (viewHolder.isLoadingMoreEnabled()) {
            footer = viewHolder.createLoadMoreFooterView();
            footer.setVisibility(GONE);
            addView(footer);
        }
    }

    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        showLoadingMoreView = isShowLoadingMoreView;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void endRefreshing() {
        if (refreshing) {
            refreshing = false;
            // The header snaps shut at once here, while the library animates it closed.
            setHeaderHeight(0);
            viewHolder.changeToIdle();
        }
    }

    public void endLoadingMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setVisibility(GONE);
        }
    }

    private void beginLoadingMore() {
        if (!loadingMore && !refreshing && footer != null && delegate != null
                && delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            if (showLoadingMoreView) {
                footer.setVisibility(VISIBLE);
            }
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    beginLoadingMore();
                }
                if (dy > touchSlop && header != null && !refreshing && !loadingMore
                        && !content.canScrollVertically(-1)) {
                    pulling = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                viewHolder.onPull(pulled / (float) viewHolder.getRefreshHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pulled >= viewHolder.getRefreshHeight() && delegate != null) {
                    refreshing = true;
                    setHeaderHeight(viewHolder.getRefreshHeight());
                    viewHolder.changeToRefreshing();
                    delegate.onBGARefreshLayoutBeginRefreshing(this);
                } else {
                    setHeaderHeight(0);
                    viewHolder.changeToIdle();
                }
                return true;
            default:
                return true;
        }
    }
}
