// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.rewarded;

/**
 * Has no amount or type, unlike the SDK's reward item.
 */
public interface RewardItem {
}
