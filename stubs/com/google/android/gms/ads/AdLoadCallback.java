// Stand-in for the Google Mobile Ads SDK: the base of the interstitial and rewarded load callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class AdLoadCallback<T> {

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Answers on the main looper: the ad while the device is online, else a failure, as the SDK does. */
    public void answer(Context context, T ad) {
        // Only the network state at call time decides the answer; the real SDK fetches an ad from
        // its servers.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(MobileAds.TAG, ad.getClass().getSimpleName() + (online ? " loaded" : " failed to load"));
            if (online) onAdLoaded(ad);
            else onAdFailedToLoad(new LoadAdError());
        });
    }
}
