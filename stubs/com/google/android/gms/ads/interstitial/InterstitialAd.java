// Stand-in for the Google Mobile Ads SDK: showing an interstitial only logs it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Ignores the ad unit ID and request, unlike the SDK, which loads the unit named.
        callback.answer(context, new InterstitialAd());
    }

    public void show(Activity activity) {
        Log.i(MobileAds.TAG, "interstitial shown");
    }
}
