/*
 * Answers connectivity questions from ConnectivityManager's active NetworkInfo. isNetworkAvailable
 * uses the application context and is also reachable under two other names. getNetworkType takes a
 * context and names the connected network.
 */
package com.callarex.jrkd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callarex.jrkd.base.MyApplication;

/**
 * Network state from ConnectivityManager.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Returns null when the service is unavailable or there is no active network; callers treat
     * null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(MyApplication.getAppContext());
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    /**
     * The connected network's type name ("WIFI", "MOBILE", ...), or "NONE".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected also reports "NONE", matching the
        // isNetworkAvailable test.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
