/*
 * Stand-in for the update check of the app distribution service (the service can't be had).
 * The distribution side holds the newest published build: none, unless publish() is called.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PgyUpdateManager {
    private static JSONObject newestBuild;

    /** What the distribution side has published; null withdraws it. */
    public static synchronized void publish(int versionCode, String versionName, String releaseNote,
                                            String downloadURL) throws JSONException {
        newestBuild = versionName == null ? null : new JSONObject().put("versionCode", versionCode)
                .put("versionName", versionName).put("releaseNote", releaseNote).put("downloadURL", downloadURL);
    }

    /** Answers on the main thread whether a newer build than the installed one is published. */
    public static void register(Activity activity, final UpdateManagerListener listener) {
        final JSONObject build;
        int installed;
        synchronized (PgyUpdateManager.class) {
            build = newestBuild;
        }
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installed = Integer.MAX_VALUE;
        }
        final boolean newer = build != null && build.optInt("versionCode") > installed;
        // Answers from what publish() stored, without the request to the service that Pgyer's
        // update manager makes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (newer) {
                    listener.onUpdateAvailable("{\"data\":" + build + "}");
                } else {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }
}
