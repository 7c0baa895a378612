/*
 * Pages are stacked as children and switched by visibility, with no scrolling, and all stay made,
 * where the support class keeps only those within the offscreen limit.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support ViewPager: every page of the adapter is made at once and only the
 * current one is shown; a horizontal swipe moves one page.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private final List<Object> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private int current;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (int i = pages.size() - 1; i >= 0; i--) {
                adapter.destroyItem(this, i, pages.remove(i));
            }
            adapter.finishUpdate(this);
            adapter.pager = null;
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        while (pages.size() < count) {
            pages.add(adapter.instantiateItem(this, pages.size()));
        }
        while (pages.size() > count) {
            adapter.destroyItem(this, pages.size() - 1, pages.remove(pages.size() - 1));
        }
        current = Math.max(0, Math.min(current, count - 1));
        if (count > 0) {
            adapter.setPrimaryItem(this, current, pages.get(current));
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void showCurrent() {
        Object page = adapter != null && current < pages.size() ? pages.get(current) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    public void setCurrentItem(int item) {
        if (adapter == null || pages.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.size() - 1));
        if (item == current) {
            return;
        }
        current = item;
        adapter.setPrimaryItem(this, current, pages.get(current));
        showCurrent();
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        // Listeners get one onPageScrolled at offset 0 and onPageSelected, but never
        // onPageScrollStateChanged, unlike the support class, which reports states and offsets
        // while animating.
        for (OnPageChangeListener l : all) {
            l.onPageScrolled(item, 0f, 0);
            l.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    /** Every page is kept anyway. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A page turns only for a drag past a quarter of the width; fling speed is not
                // checked as in the support class.
                if (dragging && Math.abs(dx) > getWidth() / 4f) {
                    setCurrentItem(current + (dx < 0 ? 1 : -1));
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
    }
}
