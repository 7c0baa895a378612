package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support RecyclerView: a ScrollView that makes a ViewHolder for every item of
 * its adapter and lays them out in a column, a row (horizontal LinearLayoutManager) or a grid
 * (GridLayoutManager); any data change re-binds them. Item decorations become padding around
 * each item.
 */
public class RecyclerView extends ScrollView {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        FrameLayout cell;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public int getItemCount() {
            Adapter adapter = recyclerView == null ? null : recyclerView.adapter;
            return adapter == null ? 0 : adapter.getItemCount();
        }

        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final LinearLayout column;
    private final HorizontalScrollView rowScroller;
    private final LinearLayout row;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean touching;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebind();
        }
    };
    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            setScrollState(touching ? SCROLL_STATE_DRAGGING : SCROLL_STATE_IDLE);
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row = new LinearLayout(context);
        rowScroller = new HorizontalScrollView(context);
        rowScroller.setHorizontalScrollBarEnabled(false);
        rowScroller.addView(row);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        layoutItems();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = newAdapter;
        holders.clear();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        rebind();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        layoutItems();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollToPosition(final int position) {
        scrollToItem(position, false);
    }

    public void smoothScrollToPosition(final int position) {
        scrollToItem(position, true);
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder h : holders) {
            if (h.itemView == child || h.cell == child) {
                return h.position;
            }
        }
        return NO_POSITION;
    }

    private boolean horizontal() {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @SuppressWarnings("unchecked")
    private void rebind() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder h = i < holders.size() ? holders.get(i) : null;
            if (h == null || h.viewType != type) {
                h = adapter.onCreateViewHolder(horizontal() ? row : column, type);
                h.viewType = type;
                h.cell = new FrameLayout(getContext());
                if (i < holders.size()) {
                    holders.set(i, h);
                } else {
                    holders.add(h);
                }
            }
            h.position = i;
            adapter.onBindViewHolder(h, i);
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        layoutItems();
    }

    void layoutItems() {
        column.removeAllViews();
        row.removeAllViews();
        boolean horizontal = horizontal();
        if (horizontal) {
            column.addView(rowScroller);
        }
        GridLayoutManager grid = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
        State state = new State();
        LinearLayout gridRow = null;
        int used = 0;
        for (ViewHolder h : holders) {
            FrameLayout cell = h.cell;
            detach(cell);
            if (h.itemView.getParent() != cell) {
                detach(h.itemView);
                cell.addView(h.itemView);
            }
            Rect offsets = new Rect();
            for (ItemDecoration d : decorations) {
                Rect r = new Rect();
                d.getItemOffsets(r, h.itemView, this, state);
                offsets.set(offsets.left + r.left, offsets.top + r.top, offsets.right + r.right, offsets.bottom + r.bottom);
            }
            cell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
            if (grid != null) {
                int span = Math.min(grid.getSpanCount(), grid.spanSizeOf(h.position));
                if (gridRow == null || used + span > grid.getSpanCount()) {
                    fill(gridRow, grid.getSpanCount() - used);
                    gridRow = new LinearLayout(getContext());
                    column.addView(gridRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    used = 0;
                }
                gridRow.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, span));
                used += span;
            } else if (horizontal) {
                row.addView(cell, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                column.addView(cell, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        if (grid != null) {
            fill(gridRow, grid.getSpanCount() - used);
        }
    }

    private static void detach(View v) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    private void fill(LinearLayout gridRow, int spans) {
        if (gridRow != null && spans > 0) {
            gridRow.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, spans));
        }
    }

    /** Left or top edge of an item's cell within the scrolled content. */
    private int offsetOf(ViewHolder h) {
        int offset = 0;
        for (View v = h.cell; v != null && v != column && v != row; v = (View) v.getParent()) {
            offset += horizontal() ? v.getLeft() : v.getTop();
        }
        return offset;
    }

    private void scrollToItem(final int position, final boolean smooth) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position < 0 || position >= holders.size()) {
                    return;
                }
                int offset = offsetOf(holders.get(position));
                if (horizontal()) {
                    if (smooth) {
                        rowScroller.smoothScrollTo(offset, 0);
                    } else {
                        rowScroller.scrollTo(offset, 0);
                    }
                } else if (smooth) {
                    smoothScrollTo(0, offset);
                } else {
                    scrollTo(0, offset);
                }
            }
        });
    }

    int findLastCompletelyVisibleItemPosition() {
        boolean horizontal = horizontal();
        int start = horizontal ? rowScroller.getScrollX() : getScrollY();
        int end = start + (horizontal ? rowScroller.getWidth() : getHeight());
        int last = NO_POSITION;
        for (ViewHolder h : holders) {
            int from = offsetOf(h);
            int to = from + (horizontal ? h.cell.getWidth() : h.cell.getHeight());
            if (from >= start && to <= end) {
                last = h.position;
            }
        }
        return last;
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setScrollState(touching ? SCROLL_STATE_DRAGGING : SCROLL_STATE_SETTLING);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
        removeCallbacks(idle);
        postDelayed(idle, 150);
    }
}
