/*
 * Builds one child view per adapter item, and each tap toggles that item's position in a selection
 * list that is reported to the listener. Any adapter data change rebuilds all children and empties
 * the selection. onMeasure and onLayout walk the children with the same 8dp gap and the same wrap
 * rule, so the measured height matches the rows that are laid out.
 */
package com.me.me13.view.scoreview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

// Multi-select tags from an adapter, laid out left to right in wrapping rows.
public class FlowTagLayout extends ViewGroup {
    private ListAdapter adapter;
    private TagSelectListener listener;
    /**
     * Positions in tap order, each at most once, because a tap either removes its position or adds
     * it.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Registered on the adapter in setAdapter, so any data change rebuilds the tags.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so that its later changes stop rebuilding this
        // layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // A null adapter throws here.
        adapter.registerDataSetObserver(observer);
        reload();
    }

    public void setOnTagSelectListener(TagSelectListener listener) {
        this.listener = listener;
    }

    private void reload() {
        removeAllViews();
        // The selection is cleared with the views, so no stale position outlives the data and a
        // rebuilt layout starts with no tag chosen.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView means every reload takes fresh views from the adapter.
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Integer cast selects remove(Object) rather than remove(int index). A
                    // false result means the position was not chosen, so it is added: taps on 2, 7
                    // and 2 leave [7].
                    if (!selected.remove((Integer) position)) {
                        selected.add(position);
                    }
                    // The selected state is what lets a tag's state-list background and text
                    // colour show it as chosen.
                    child.setSelected(selected.contains(position));
                    if (listener != null) {
                        // The listener gets a copy, so changing that list has no effect on the
                        // selection here.
                        listener.onTagSelect(FlowTagLayout.this, new ArrayList<>(selected), position);
                    }
                }
            });
            addView(child, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 lets a tag wider than the row sit alone on its own row instead of leaving an
            // empty row before it. With 300px available and tags 120px wide, x is 128 after the
            // first tag, then 256, and 256 + 120 > 300 wraps the third.
            if (x > 0 && x + child.getMeasuredWidth() > width - getPaddingLeft() - getPaddingRight()) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // x carries a trailing gap, but the check above adds only the next tag's width, so the
            // last tag in a row needs no room for a gap.
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the rows plus the gaps between them plus the vertical padding. The width
        // is taken from the spec as given.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // This is the same wrap rule as in onMeasure, shifted by the left padding, with r - l
            // as the view's own width.
            if (x > getPaddingLeft() && x + w > r - l - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
