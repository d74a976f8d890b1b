/*
 * Holds the fallback ad unit ids, builds a plain ad request and checks whether the device is
 * online.
 */
package com.drarotix.camera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;

public class ClsCommon {

    // The ad SDK's published test ids, used when SharePrefrClass holds none.
    public static final String ADV_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String ADV_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADV_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    public static AdRequest GetAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null,
     * and also when that network is not connected. The viewer test sets no active network so that
     * a back press skips the interstitial.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
