package com.me.me13.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

// Single-line TextView whose marquee always runs (it reports focus).
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reporting focus keeps the marquee running even while another view holds the real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    // sets the notice text and shows it scrolling
    public void setNotice(String notice) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls without end.
        setMarqueeRepeatLimit(-1);
        setText(notice);
        setVisibility(View.VISIBLE);
        // Selection is also needed for the marquee to start.
        setSelected(true);
    }
}
