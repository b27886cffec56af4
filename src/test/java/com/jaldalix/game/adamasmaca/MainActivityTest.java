/*
 * Checks MainActivity under Robolectric through the Launcher helpers. Each test launches a fresh
 * activity and drives it with page-finished events and messages to the Android script bridge. It
 * then asserts on view visibility, toasts, evaluated script, started intents and the ad log the
 * stubbed SDK writes. Ads are observed only through that log, so exact-line assertions depend on
 * the stubs' message formats, such as RequestConfiguration.toString.
 */
package com.jaldalix.game.adamasmaca;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.jaldalix.game.adamasmaca.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String URL = "https://www.game-portal.example/embed/adam-asmaca/app/?ver=2.01&counter=";

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Counts over the whole test's log, so the value totals every banner loadAd call so far, not
     * just the latest step.
     */
    private static int bannersLoaded() {
        return Collections.frequency(adLog(), "banner loaded");
    }

    @Test
    public void launchShowsSpinnerAndCountsOpens() throws Exception {
        MainActivity activity = launch().get();
        assertEquals(VISIBLE, visibility(activity, R.id.progress1));
        assertEquals(GONE, visibility(activity, R.id.iframe));
        // The first launch in a test loads counter 2 and a second launch in the same test loads 3,
        // so the count carries across activities but starts again in each test.
        assertEquals(URL + 2, page(activity).getLastLoadedUrl());
        assertEquals(URL + 3, page(launch().get()).getLastLoadedUrl());
    }

    @Test
    public void launchSetsUpAds() throws Exception {
        launch();
        // The exact list pins order and count: the configuration line (rating G, both tags 1)
        // comes first, then the two full-screen load answers, already logged when launch returns;
        // no banner loads at launch.
        assertEquals(Arrays.asList("initialized with rating G, child-directed 1, under age 1",
                "InterstitialAd loaded", "RewardedAd loaded"), adLog());
    }

    @Test
    public void noNetworkWarnsAndLeavesNoAdToShow() throws Exception {
        // With no active network the stub answers every load with a failure, so neither
        // full-screen ad is held when the messages arrive.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = launch().get();
        assertEquals("Lütfen internet Bağlantınızı Kontrol Edin!", getTextOfLatestToast());
        // Offline, the URL is still loaded, but the page stays hidden.
        assertEquals(GONE, visibility(activity, R.id.iframe));
        assertEquals(URL + 2, page(activity).getLastLoadedUrl());

        send(activity, "ad-interstitial");
        send(activity, "ad-rewarded");
        // No line ending in shown means neither stub show() ran.
        assertFalse(adLog().stream().anyMatch(line -> line.endsWith("shown")));
        // A rewarded request with no ad is still answered to the page as noreward, together with a
        // toast.
        assertEquals("(function() { reklam('noreward'); })();", page(activity).getLastEvaluatedJavascript());
        assertEquals("The rewarded ad wasn't ready yet.", getTextOfLatestToast());
    }

    @Test
    public void pageFinishedShowsOnlyThisAppsPage() throws Exception {
        MainActivity activity = launch().get();
        // A title other than the expected one keeps the page hidden and toasts error 101; the
        // expected title reveals it and hides both the spinner and the text view.
        finish(activity, "Other page");
        assertEquals(GONE, visibility(activity, R.id.iframe));
        assertEquals("Hata! 101", getTextOfLatestToast());

        finish(activity, "com.jaldalix.game.adamasmaca - Adam Asmaca");
        assertEquals(VISIBLE, visibility(activity, R.id.iframe));
        assertEquals(GONE, visibility(activity, R.id.progress1));
        assertEquals(GONE, visibility(activity, R.id.textView));
    }

    @Test
    public void rotateMessagesSetOrientation() throws Exception {
        MainActivity activity = launch().get();
        send(activity, "rotate-landscape");
        // An unknown message such as hello is ignored, so the orientation stays landscape.
        send(activity, "hello");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        send(activity, "rotate-portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        send(activity, "rotate-free");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void httpsMessageOpensViewIntent() throws Exception {
        MainActivity activity = launch().get();
        // A message starting with https is handed to the system as an ACTION_VIEW intent with the
        // message as its data.
        send(activity, "https://example.com/games");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/games", intent.getDataString());
    }

    @Test
    public void bannerShowsAndIsRemoved() throws Exception {
        MainActivity activity = launch().get();
        // Removing before any banner is harmless; showing loads one, removing hides it without a
        // load, and showing again calls loadAd again, so the count goes 1, 1, 2.
        send(activity, "ad-banner-remove");
        send(activity, "ad-banner");
        assertEquals(VISIBLE, visibility(activity, R.id.adView));
        assertEquals(1, bannersLoaded());
        send(activity, "ad-banner-remove");
        assertEquals(GONE, visibility(activity, R.id.adView));
        assertEquals(1, bannersLoaded());
        send(activity, "ad-banner");
        assertEquals(2, bannersLoaded());
    }

    @Test
    public void interstitialIsShown() throws Exception {
        // Interstitial and rewarded ads load at launch because the test device is online by
        // default, so show runs here.
        send(launch().get(), "ad-interstitial");
        assertTrue(adLog().contains("interstitial shown"));
    }

    @Test
    public void rewardedAdGivesHint() throws Exception {
        MainActivity activity = launch().get();
        // The stub grants the reward inside show, so the toast and the reward script both follow
        // within the same send.
        send(activity, "ad-rewarded");
        assertEquals("1 ipucu hakkı kazanıldı!", getTextOfLatestToast());
        assertEquals("(function() { reklam('reward'); })();", page(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void portraitAgainReloadsEnabledBanner() throws Exception {
        ActivityController<MainActivity> controller = launch();
        send(controller.get(), "ad-banner");
        // Rotating to landscape loads no banner, so the count stays at 1; returning to portrait
        // reloads the still-enabled banner, giving 2.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(1, bannersLoaded());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(2, bannersLoaded());
    }
}
