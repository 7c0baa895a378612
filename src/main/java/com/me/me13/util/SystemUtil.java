/*
 * Both getters read the application's manifest meta-data Bundle afresh on each call. Any failure
 * to load it is treated as having no meta-data, which gives null or false.
 */
package com.me.me13.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.me.me13.MCApplication;

// Reads <meta-data> of the manifest's <application>.
public class SystemUtil {

    private static Bundle metaData() {
        try {
            MCApplication app = MCApplication.getInstance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMetaDataString(String key) {
        Bundle b = metaData();
        Object v = b == null ? null : b.get(key);
        return v == null ? null : v.toString();
    }

    public static boolean getMetaDataBoolean(String key) {
        Bundle b = metaData();
        Object v = b == null ? null : b.get(key);
        // A real Boolean is returned as is; any other value is parsed from its text, so "true" in
        // any letter case counts. A missing key gives false.
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }
}
