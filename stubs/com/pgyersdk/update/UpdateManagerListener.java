/*
 * Stand-in for the update listener of the app distribution service (the service can't be had).
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** Reads the text that onUpdateAvailable gets. */
    public static AppBean getAppBeanFromString(String result) {
        try {
            // Only downloadURL is kept, while Pgyer's AppBean also carries the build's other
            // details.
            return new AppBean(new JSONObject(result).getJSONObject("data").getString("downloadURL"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Hands the download to the system. */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        // Opens the URL in whatever app views it, while Pgyer's SDK downloads the package itself.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
