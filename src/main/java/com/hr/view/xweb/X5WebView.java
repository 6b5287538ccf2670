/*
 * Wraps the X5 WebView so that every load passes through loadUrl. loadUrl first copies a static,
 * process-wide fit-to-width switch into this view's settings. setTitle installs a chrome client
 * that copies each page title into a given TextView.
 */
package com.hr.view.xweb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 web view that opens links in itself, so that Back has a history to go through.
 */
public class X5WebView extends WebView {
    /**
     * Static, so changing it alters the later loads of every instance, not just one view's.
     */
    private static boolean smallWebViewEnabled = false;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }

    /**
     * When on, pages loaded afterwards are fitted to the view's width.
     */
    public static void setSmallWebViewEnabled(boolean enabled) {
        smallWebViewEnabled = enabled;
    }

    /**
     * Shows each page's title in the given view.
     */
    public void setTitle(final TextView titleView) {
        // Replaces any chrome client set earlier, and titleView stays referenced for as long as
        // this view keeps the client.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
    }

    public void openUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        // Both settings are reapplied on every load, so turning the switch off also undoes fitting
        // for the next page.
        getSettings().setUseWideViewPort(smallWebViewEnabled);
        getSettings().setLoadWithOverviewMode(smallWebViewEnabled);
        super.loadUrl(url);
    }
}
