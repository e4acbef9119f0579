/*
 * Answers with one query of the system connectivity service through the given context, keeping no
 * state between calls.
 */
package com.syvitix.colorsplash.Share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public class ConnectivityChecker {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network (null) counts as unavailable.
        return info != null && info.isConnected();
    }
}
