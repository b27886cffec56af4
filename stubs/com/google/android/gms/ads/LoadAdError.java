// Stand-in for the Google Mobile Ads SDK: the error a load answers while the device is offline.
package com.google.android.gms.ads;

/**
 * Has no code or message, unlike the SDK's error.
 */
public class LoadAdError {
}
