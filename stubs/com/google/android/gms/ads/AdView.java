// Stand-in for the Google Mobile Ads SDK: a banner that shows as the layout's plain coloured strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only logs; the real banner fetches an ad and renders it.
        Log.i(MobileAds.TAG, "banner loaded");
    }

    public void pause() {
    }

    public void resume() {
    }
}
