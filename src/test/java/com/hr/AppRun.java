/*
 * Plays the launch path without a device. It points the app at a backend, builds the manifest's
 * launcher activity, and then every 10 ms advances Robolectric's main looper. It builds whichever
 * activity the current one asked for next, and pauses or destroys the previous one. The run ends
 * as soon as a screen holding the full web view appears; otherwise it prints the screen it was on
 * when the limit ran out.
 */
package com.hr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.view.xweb.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start: plays the device under Robolectric against the backend that -Dapi names
 * (default http://127.0.0.1:8080/api/, see stubs/ApiServer.java). Run it by name:
 * mvn -q test -Dtest=AppRun [-Dapi=...] [-Dlimit=seconds]
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        // Set before any screen is built, so the very first request already uses this address.
        APPAplication.apiBaseUrl = System.getProperty("api", "http://127.0.0.1:8080/api/");
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        long limit = Long.getLong("limit", 60) * 1000;
        // Each round adds 10 ms of looper time, so the default 60 s allows 6000 rounds; the real
        // sleep also gives other threads time to answer.
        for (long ms = 0; ms < limit; ms += 10) {
            // An intent with no component names no class of this app, so it cannot be built here
            // and is only reported.
            if (next != null && next.getComponent() == null) {
                System.out.println("asked the system for " + next);
            } else if (next != null) {
                if (screen != null) {
                    System.out.println("left " + describe(screen.get()));
                    screen.pause().stop();
                    // Only a screen that finished itself is destroyed; one left under the new
                    // screen stays stopped.
                    if (screen.get().isFinishing()) {
                        screen.destroy();
                    }
                }
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup();
                System.out.println("reached " + describe(screen.get()));
                if (screen.get().findViewById(R.id.full_web_webview) != null) {
                    return;
                }
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("time limit reached on " + (screen == null ? "no screen" : describe(screen.get())));
    }

    private static String describe(Activity activity) {
        View view;
        String shows = "";
        if ((view = activity.findViewById(R.id.tvsplashVersionName)) != null) {
            shows = "version " + ((TextView) view).getText();
        } else if ((view = activity.findViewById(R.id.first_img)) != null) {
            shows = "ad picture loaded: " + (((ImageView) view).getDrawable() != null);
        } else if ((view = activity.findViewById(R.id.full_web_webview)) != null) {
            shows = "url " + ((X5WebView) view).getUrl();
        }
        return activity.getClass().getSimpleName() + ": " + shows;
    }
}
