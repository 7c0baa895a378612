/*
 * Opens the in-app web view with an empty title, and does nothing for a null or empty url.
 */
package com.me.me13.util;

import android.content.Context;

import com.me.me13.activity.WebViewActivity;

// Navigation shortcuts shared by adapters.
public class SkipUtil {
    public static void goWebView(Context context, String url) {
        if (url != null && url.length() > 0) {
            WebViewActivity.start(context, url, "");
        }
    }
}
