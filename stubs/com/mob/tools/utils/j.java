package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

// Stand-in for MobTools' UIHandler (obfuscated j): a(what, callback) delivers a message with that what
// to the callback on the main thread.
public class j {
    public static boolean a(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
