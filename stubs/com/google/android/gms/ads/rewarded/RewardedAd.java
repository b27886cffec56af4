// Stand-in for the Google Mobile Ads SDK: showing a rewarded ad logs it and grants its reward at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        // Ignores the ad unit ID and request, unlike the SDK, which loads the unit named.
        callback.answer(context, new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.i(MobileAds.TAG, "rewarded shown");
        listener.onUserEarnedReward(new RewardItem() {});
    }
}
