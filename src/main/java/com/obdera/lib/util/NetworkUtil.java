/*
 * Queries ConnectivityManager for the active network and the data-saver setting. Each check
 * returns false when the system service or the active network is unavailable. isUsingProxy reads
 * only the JVM proxy property.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network state checks.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only the active network is checked, so Wi-Fi that is connected but is not the default
        // network gives false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when the system restricts background data (data saver on). */
    public static boolean isNetworkRestricted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The API check must stay first. Its short-circuit keeps getRestrictBackgroundStatus,
        // which exists only from API 24, from being called on older devices, where the result is
        // always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cm != null
                && cm.getRestrictBackgroundStatus()
                == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** True when an HTTP proxy is set for the connection. */
    public static boolean isUsingProxy(Context context) {
        // The context is unused; an empty property counts as no proxy.
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }
}
