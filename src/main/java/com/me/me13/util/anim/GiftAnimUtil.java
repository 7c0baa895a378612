package com.me.me13.util.anim;

import android.graphics.Point;

// Window positions gift animations fly to: 0 is the chat title, 1..8 the room seats.
public class GiftAnimUtil {
    /**
     * Nine entries, all null until filled.
     */
    public static Point[] points = new Point[9];
}
