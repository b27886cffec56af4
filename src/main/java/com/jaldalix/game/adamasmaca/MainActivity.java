/*
 * Hosts a web-based game in a WebView and connects it to native features. The page sends string
 * commands through the JsObject bridge. Commands about ads only set the callAd flag; a
 * self-restarting one-second timer on the UI thread reads that flag, calls ShowAd and resets it.
 * RequestAd preloads fullscreen ads into the interstitialAd and rewardedAd fields, and a rewarded
 * result is reported back to the page through sentJs. A launch counter kept in SharedPreferences
 * is appended to the game URL.
 */
package com.jaldalix.game.adamasmaca;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Pending ad command written by the bridge and cleared by the timer: 0 none, 1 banner, -1
     * remove banner, 2 interstitial, 3 rewarded.
     */
    public int callAd = 0;
    /**
     * 1 while the page wants a banner; onConfigurationChanged uses it to reload the banner after a
     * return to portrait.
     */
    public int adEnable = 0;
    /**
     * Launch counter; read replaces it with the stored value and write increments and stores it
     * before the URL is built.
     */
    public int openCount = 1;
    /**
     * One request shared by every interstitial and rewarded load in RequestAd.
     */
    public AdRequest adRequest = new AdRequest.Builder().build();
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The progress indicator stays up and the WebView stays hidden until onPageFinished
        // accepts the loaded page.
        findViewById(R.id.progress1).setVisibility(View.VISIBLE);
        findViewById(R.id.iframe).setVisibility(View.GONE);

        webView = findViewById(R.id.iframe);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches receiveMessage as Android.receiveMessage(...).
        webView.addJavascriptInterface(new JsObject(), "Android");
        // openUrl only posts the load, so the URL is built after read and write below have run.
        // For example, on first launch read returns the default 1, write stores 2, and the page
        // gets counter=2.
        openUrl();
        checkConnection();

        read();
        write();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {

                // The page title must begin with the application id for the game to be shown. Any
                // other title keeps the WebView hidden and shows an error toast.
                if (webView.getTitle().startsWith("com.jaldalix.game.adamasmaca")) {
                    findViewById(R.id.iframe).setVisibility(View.VISIBLE);
                    findViewById(R.id.progress1).setVisibility(View.GONE);
                    findViewById(R.id.textView).setVisibility(View.GONE);
                }
                else{
                    findViewById(R.id.iframe).setVisibility(View.GONE);
                    ShowMessage("Hata! 101");
                }
            }
        });

        // These content and age tags are set before initialize and the first RequestAd, so they
        // apply to every ad request.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RequestAd();

        // Polls the ad requests set by the JavaScript bridge and handles them on the UI thread.
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

                if(callAd == 1) ShowAd("banner");
                if(callAd == -1) ShowAd("banner-remove");
                if(callAd == 2) ShowAd("interstitial");
                if(callAd == 3) ShowAd("rewarded");

                // Resetting after each tick means a command is handled once; if the bridge sets a
                // new code twice between ticks, only the last one is seen.
                callAd = 0;
            }

            public void onFinish() {
                if (!isDestroyed()) start();
            }


        }.start();
    }

    public void openUrl(){

            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("https://www.game-portal.example/embed/adam-asmaca/app/?ver=2.01&counter=" + openCount);
                }
            });
    }

    /**
     * Calls the page's reklam function: id 1 passes 'reward' and id 2 passes 'noreward'; any other
     * id does nothing. Its callers run on the UI thread, which evaluateJavascript needs.
     */
    public void sentJs(int id){

        if(id == 1){

            String script = "(function() { " +
                                "reklam('reward'); " +
                            "})();";
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }

        if(id == 2){

            String script = "(function() { " +
                                "reklam('noreward'); " +
                            "})();";
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }

    }

    /**
     * Bridge methods run on a WebView background thread, so ad commands are stored in fields for
     * the timer instead of being acted on here. Each check is a prefix test and the checks are not
     * exclusive.
     */
    class JsObject {
        @JavascriptInterface
        public void receiveMessage(String message) {

            if (message.startsWith("rotate-landscape"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (message.startsWith("rotate-portrait"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (message.startsWith("rotate-free"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            // Any message that begins with https is opened by an external viewer through an
            // ACTION_VIEW intent.
            if (message.startsWith("https")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                startActivity(intent);
            }

            if (message.startsWith("ad-banner"))
            {
                callAd = 1;
                adEnable = 1;

            }

            // "ad-banner-remove" also matches the "ad-banner" prefix above, so this check has to
            // come after it; the final values are then -1 and 0.
            if (message.startsWith("ad-banner-remove")){

                callAd = -1;
                adEnable = 0;
            }
            if (message.startsWith("ad-interstitial"))
                callAd = 2;

            if (message.startsWith("ad-rewarded"))
                callAd = 3;


        }
    }

    /**
     * Must run after read, or the increment would start from the field's initial value instead of
     * the stored count.
     */
    public void write(){

        openCount ++;
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("counter", MODE_PRIVATE).edit();
        editor.putInt("openCount", openCount);
        editor.apply();
    }

    public int read(){

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("counter", Context.MODE_PRIVATE);
        openCount = prefs.getInt("openCount", 1);

        return  openCount;
    }

    public void checkConnection(){

        //Code to check network connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network, or one that is not connected, the game view is hidden and a
        // toast is shown.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            findViewById(R.id.iframe).setVisibility(View.GONE);
            ShowMessage("Lütfen internet Bağlantınızı Kontrol Edin!");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Reloads the banner only if the page asked for one and has not removed it.
            if(adEnable == 1)
                ShowAd("banner");

        }
    }

    public void ShowMessage(String text){

        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void ShowAd(String type){

        // Uses equals rather than startsWith, so "banner-remove" does not reach this branch. It
        // also calls RequestAd, which refreshes both fullscreen ads.
        if(type.equals("banner")) {

            AdRequest bannerRequest = new AdRequest.Builder().build();
            bannerAd = findViewById(R.id.adView);
            bannerAd.resume();
            bannerAd.loadAd(bannerRequest);
            bannerAd.setVisibility(View.VISIBLE);
            RequestAd();
        }

        if(type.startsWith("banner-remove")) {
            bannerAd = findViewById(R.id.adView);
            bannerAd.pause();
            bannerAd.setVisibility(View.GONE);
        }

        if(type.startsWith("interstitial")) {

            // If no interstitial has loaded, nothing is shown, but a new load is still started.
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
            }
            RequestAd();
        }

        if(type.startsWith("rewarded")) {

            // The page hears 'reward' only when the user earns the reward. If no rewarded ad is
            // ready, it hears 'noreward' at once.
            if (rewardedAd != null) {
                rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                        ShowMessage("1 ipucu hakkı kazanıldı!");
                        sentJs(1);
                    }
                });
            } else {
                sentJs(2);
                ShowMessage("The rewarded ad wasn't ready yet.");
            }
            RequestAd();
        }

    }

    /**
     * Loads one interstitial and one rewarded ad at the same time. Each callback stores its ad, or
     * clears the field on failure, so the show branches in ShowAd skip an ad that is not ready. It
     * is called at startup and after each banner, interstitial or rewarded request.
     */
    public void RequestAd(){

        InterstitialAd.load(MainActivity.this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });

        RewardedAd.load(MainActivity.this, "YOUR_REWARDED_AD_UNIT_ID",adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                rewardedAd = null;

            }
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {

                rewardedAd = ad;

            }
        });



    }
}
