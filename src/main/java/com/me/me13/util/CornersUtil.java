package com.me.me13.util;

import android.graphics.drawable.GradientDrawable;

// Rounded tag backgrounds: a fill colour with a 1 px stroke in the text colour.
public class CornersUtil {
    public static GradientDrawable setHomeCorners(int fontColor, int bgColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        // Radius 40 and stroke width 1 are in pixels, not dp, so the look changes with screen
        // density.
        d.setCornerRadius(40);
        d.setColor(bgColor);
        d.setStroke(1, fontColor);
        return d;
    }
}
