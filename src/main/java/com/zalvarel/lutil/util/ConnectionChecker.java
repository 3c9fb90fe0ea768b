package com.zalvarel.lutil.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvarel.lutil.Lutil;

/**
 * this class provides method for Internet connection check
 */
public class ConnectionChecker {
    public enum NetworkStatus {
        WiFi, // Wi-Fi connected
        Cell, // cellular network connected
        Non // no network
    }

    /**
     * tell if current Internet is connected
     *
     * @return true if connected, otherwise false
     */
    public static boolean isNetworkConnected() {
        // Lutil.context must be set before calling. A network that is still connecting also counts
        // as connected.
        ConnectivityManager cm = (ConnectivityManager) Lutil.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();

    }

    /**
     * get current network status
     *
     * @return an enum of current network status
     */
    public static NetworkStatus getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Lutil.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network at all is reported as Non.
        if (networkInfo == null) {
            return NetworkStatus.Non;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WiFi;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.Cell;
        } else {
            return NetworkStatus.Cell;
        }
    }
}
