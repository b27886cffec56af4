// Stand-in for the Google Mobile Ads SDK: keeps the request configuration and logs each ad event under TAG.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static final String TAG = "Ads";
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i(TAG, "initialized with " + requestConfiguration);
        // Calls the listener at once, inside initialize; the real SDK calls it only when
        // initialization has finished.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
