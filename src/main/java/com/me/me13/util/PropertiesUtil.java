package com.me.me13.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.me.me13.MCApplication;

// SharedPreferences of app settings and the server switches.
public class PropertiesUtil {
    // switch values: 1 = the default (see the callers), others as the server sets them
    public enum SpKey {
        /**
         * Values are stored under the constant's name, so renaming a constant loses its saved
         * value.
         */
        CHAT_FREESWITCH, SEND_GIFTSWITCH, WHITE_LISTSWITCH, SAY_HISWITCH, isFirst
    }

    private static PropertiesUtil instance;
    private final SharedPreferences sp;

    private PropertiesUtil(Context context) {
        sp = context.getSharedPreferences("me13_properties", Context.MODE_PRIVATE);
    }

    public static synchronized PropertiesUtil getInstance() {
        // Built from MCApplication.getInstance(), so the singleton holds no activity.
        if (instance == null) instance = new PropertiesUtil(MCApplication.getInstance());
        return instance;
    }

    public int getInt(SpKey key, int def) {
        return sp.getInt(key.name(), def);
    }

    public void setInt(SpKey key, int value) {
        // apply() writes to disk later, but reads through the same SharedPreferences see the new
        // value at once.
        sp.edit().putInt(key.name(), value).apply();
    }

    public void setBoolean(SpKey key, boolean value) {
        sp.edit().putBoolean(key.name(), value).apply();
    }
}
