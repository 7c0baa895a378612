/*
 * Passes every size change after the first layout on to one OnResizeListener.
 */
package com.me.me13.view.inputmethod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Root layout of the chat screen; reports its size changes (the soft keyboard resizing it).
public class ResizeLayout extends LinearLayout {
    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, when the view goes from no size to its first size;
        // skipping it keeps the initial layout from being reported as a resize.
        if (listener != null && oldh != 0) {
            listener.onResize(w, h, oldw, oldh);
        }
    }
}
