/*
 * Drives the app's launcher activity under Robolectric from the command line and prints what a
 * user would see after each step. launch builds the activity through its full lifecycle setup. The
 * static helpers page, finish and send act on its WebView through Robolectric's shadow, and
 * MainActivityTest reuses them. run applies the title property first, then each message in order,
 * calling print after every step. print keeps in logged how much of the ad log it has already
 * shown.
 */
package com.jaldalix.game.adamasmaca;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The start, on Robolectric as the Android host: mvn -q test -Dtest=Launcher -Dtitle=... -Dmessages=a,b
 * starts MainActivity from the launcher intent, then plays the game page, which is not here.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Count of ad-log lines already printed; print moves it to the end of the log after each step,
     * so a step lists only new lines.
     */
    private int logged;

    /**
     * The cast is unchecked, so a launcher activity of another class fails only where a caller
     * uses the result as MainActivity; setup() runs create, start, post-create, resume and
     * visible.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and then the next line throws
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> start = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(start, intent).setup();
    }

    /**
     * Looks the view up on every call, so it always follows the activity's current view with id
     * iframe.
     */
    static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.iframe));
    }

    /**
     * Fakes the end of a page load: the string goes into the shadow's history, then the activity's
     * own WebViewClient gets onPageFinished with the last loaded URL, though nothing is really
     * loaded.
     */
    static void finish(Activity activity, String title) {
        page(activity).pushEntryToHistory(title);
        page(activity).getWebViewClient().onPageFinished(activity.findViewById(R.id.iframe), page(activity).getLastLoadedUrl());
    }

    /**
     * Calls the object the activity registered under the name Android, as page script would, then
     * runs the main looper one second ahead so posted work, such as the stub ad answers, has
     * happened before the caller checks.
     */
    static void send(Activity activity, String message) {
        ((MainActivity.JsObject) page(activity).getJavascriptInterface("Android")).receiveMessage(message);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static List<String> adLog() {
        return ShadowLog.getLogsForTag(MobileAds.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = launch().get();
        print("start", activity);
        String title = System.getProperty("title", "");
        if (!title.isEmpty()) {
            finish(activity, title);
            print("page finished: " + title, activity);
        }
        // An unset property splits to one empty string, which is skipped; with -Dmessages=a,,b
        // only a and b are sent.
        for (String message : System.getProperty("messages", "").split(",")) {
            if (message.isEmpty()) continue;
            send(activity, message);
            print("message: " + message, activity);
        }
    }

    /**
     * Orientation maps getRequestedOrientation()+1 to an index: -1 unspecified gives free, 0
     * landscape, 1 portrait; any other requested value throws ArrayIndexOutOfBoundsException.
     * getNextStartedActivity removes the intent it returns, so each started activity is printed
     * once. With 5 log lines and logged at 3, the last two are printed.
     */
    private void print(String step, MainActivity activity) {
        List<String> ads = adLog();
        System.out.println("== " + step + "\nurl: " + page(activity).getLastLoadedUrl()
                + "\npage: " + shown(activity, R.id.iframe) + ", spinner: " + shown(activity, R.id.progress1)
                + ", banner: " + shown(activity, R.id.adView)
                + "\norientation: " + new String[] {"free", "landscape", "portrait"}[activity.getRequestedOrientation() + 1]
                + "\ntoast: " + ShadowToast.getTextOfLatestToast()
                + "\nscript: " + page(activity).getLastEvaluatedJavascript()
                + "\nstarted: " + shadowOf(activity).getNextStartedActivity()
                + "\nads: " + ads.subList(logged, ads.size()));
        logged = ads.size();
    }

    /**
     * INVISIBLE and GONE both print hidden.
     */
    private static String shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
