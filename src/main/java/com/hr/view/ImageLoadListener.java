/*
 * Overrides only the Universal Image Loader failure callback; the other loading events keep
 * SimpleImageLoadingListener's empty handling.
 */
package com.hr.view;

import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Logs a picture that failed to load, with the reason.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Passing the cause as the throwable puts its stack trace in the log.
        Log.e("ImageLoadListener", "load failed: " + imageUri + " " + failReason.getType(), failReason.getCause());
    }
}
