/*
 * One Runnable drives scrolling: it advances current modulo the source size, shows that item and
 * reposts itself, while startScroll and detaching cancel it, and setSource restarts at item 0.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

// Stand-in for FlycoBanner's BaseBanner: shows one item of its source at a time; startScroll() moves
// on to the next item every 5 s; a click reports the shown position to the OnItemClickL.
public abstract class BaseBanner extends FrameLayout {
    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected List source = new ArrayList();
    protected int current;
    private OnItemClickL onItemClickL;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!source.isEmpty()) {
                current = (current + 1) % source.size();
                onShow(current);
            }
            postDelayed(this, 5000);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (onItemClickL != null && !source.isEmpty()) {
                onItemClickL.onItemClick(current);
            }
        });
    }

    protected abstract void onShow(int position);

    public BaseBanner setSource(List source) {
        this.source = source != null ? source : new ArrayList();
        current = 0;
        if (!this.source.isEmpty()) {
            onShow(0);
        }
        return this;
    }

    public void startScroll() {
        removeCallbacks(next);
        if (source.size() > 1) {
            postDelayed(next, 5000);
        }
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
