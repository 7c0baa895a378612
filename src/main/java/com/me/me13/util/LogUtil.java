package com.me.me13.util;

import android.util.Log;

// App log, on when the manifest's ISDEBUG meta-data is true (errors always logged).
public class LogUtil {
    private static final String TAG = "me13";
    /**
     * Debug output stays on until initLogger runs. Method e logs either way.
     */
    private static boolean debug = true;

    public static void initLogger(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
