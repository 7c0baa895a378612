package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for BGA's refresh layout: a column holding the refresh header (from the refresh view
 * holder) over its content. beginRefreshing() shows the header and tells the delegate. Pulling down when the content is at its top refreshes; scrolling a RecyclerView content
 * to its end asks the delegate to load more.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true while more is being loaded (ended by endLoadingMore()), false when there is none to load. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private View header;
    private View content;
    private boolean refreshing, loadingMore, pulling;
    private float downY;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGAMoocStyleRefreshViewHolder refreshViewHolder) {
        if (header != null) {
            removeView(header);
        }
        header = refreshViewHolder.getRefreshHeaderView();
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This is empty here, so no loading-more footer is ever shown; in BGA it switches that footer
     * view on or off.
     */
    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
    }

    public void beginRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    /**
     * This only clears the flag; BGA also hides its loading-more footer.
     */
    public void endLoadingMore() {
        loadingMore = false;
    }

    private void beginLoadingMore() {
        if (!refreshing && !loadingMore && delegate != null) {
            loadingMore = delegate.onBGARefreshLayoutBeginLoadingMore(this);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == header) {
            return;
        }
        content = child;
        // Loading more is wired up only for RecyclerView content; BGA also detects the end of
        // ListView, ScrollView and other content.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        float dy = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && content != null && dy > 24 && !content.canScrollVertically(-1)) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && dy > 64) {
                    beginRefreshing();
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }
}
