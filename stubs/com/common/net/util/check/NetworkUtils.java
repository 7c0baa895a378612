/*
 * Returns false when there is no ConnectivityManager or no active network.
 */
package com.common.net.util.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Stand-in for NetworkUtils: whether the ConnectivityManager reports a connected network.
public class NetworkUtils {
    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
