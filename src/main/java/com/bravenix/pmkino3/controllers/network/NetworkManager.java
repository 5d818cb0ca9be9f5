/*
 * Reports connectivity from the active network's info; a missing ConnectivityManager or no active
 * network counts as not connected.
 */
package com.bravenix.pmkino3.controllers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a usable network connection right now.
 */
public class NetworkManager {
    private final ConnectivityManager connectivityManager;

    public NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        // getSystemService can return null, so the manager is checked before it is used.
        final NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
