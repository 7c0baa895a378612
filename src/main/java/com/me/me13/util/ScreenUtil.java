package com.me.me13.util;

import android.content.Context;

// Screen size helpers: the one dp-to-pixel conversion of the app.
public class ScreenUtil {
    public static int dip2px(Context context, float dp) {
        // The + 0.5 rounds to the nearest pixel. Example: 5 dp at density 2.75 is 13.75, giving
        // 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
