/*
 * Builds each screen straight from its class and seeds SharedPrefs with the ad picture and link
 * that AdActivity reads. Time moves only through the main looper's clock, which lets the tests
 * check the ad countdown, taps, Back handling and the refresh buttons. nextStarted pops one
 * started intent per call, so a null afterwards shows that nothing further was started.
 */
package com.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hr.activity.MainActivity;
import com.hr.activity.RefreshActivity;
import com.hr.activity.welcome.AdActivity;
import com.hr.activity.welcome.XwebActivity;
import com.hr.util.SharedPrefs;
import com.hr.view.xweb.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The ad, ad-link, main and refresh screens, created from the manifest with the app's own application. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private AdActivity startAd(String link) {
        // Every test uses the same picture; only the link changes, and null gives an ad with no
        // link.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), APPAplication.adImgUrlKey, "file:///ad.png");
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), APPAplication.adClickImgUrlKey, link);
        return Robolectric.buildActivity(AdActivity.class).setup().get();
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; any started intent is assumed to name a component.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void adCountdownEndsOnceInTheMainScreen() {
        AdActivity ad = startAd("http://m.example/ad");
        // The first tick has run by the end of setup, so the full 3 seconds show.
        assertEquals("跳过 3", ((TextView) ad.findViewById(R.id.countDownView)).getText().toString());
        // 2900 ms is just short of the 3000 ms countdown, so the main screen must not start yet;
        // 200 ms more passes the end.
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(nextStarted(ad));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(ad));
        // Five more seconds prove that the countdown's end started the main screen only once.
        shadowOf(ad.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(ad));
    }

    @Test
    public void adTapsOpenTheMainScreenAndTheLink() {
        AdActivity ad = startAd("http://m.example/ad");
        // Tapping the countdown skips straight to the main screen.
        ad.findViewById(R.id.countDownView).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(ad));
        // The picture tap opens the ad link in XwebActivity, passed as the url extra.
        ad.findViewById(R.id.first_img).performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(XwebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://m.example/ad", link.getStringExtra("url"));
        // the countdown stopped with the tap
        shadowOf(ad.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(ad));
    }

    @Test
    public void adWithoutLinkTakesNoTaps() {
        AdActivity ad = startAd(null);
        // performClick returns false when the view has no click listener, so without a link the
        // picture takes no taps.
        assertFalse(ad.findViewById(R.id.first_img).performClick());
        assertNull(nextStarted(ad));
    }

    @Test
    public void xwebLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XwebActivity.class).putExtra("url", "http://m.example/ad");
        XwebActivity xweb = Robolectric.buildActivity(XwebActivity.class, intent).setup().get();
        // Robolectric's web view records the last URL it was given instead of loading it.
        assertEquals("http://m.example/ad", ((X5WebView) xweb.findViewById(R.id.web_view)).getUrl());
    }

    @Test
    public void mainBackGoesBackThenAsksThenFinishes() {
        // Built first so the test can see that the final exit also finishes a screen below the
        // main one.
        AdActivity stacked = startAd(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        X5WebView web = main.findViewById(R.id.full_web_webview);
        assertEquals("http://m.example/", web.getUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getUseWideViewPort());
        // Two pushed entries give the web view a history to go back through.
        shadowOf((WebView) web.getView()).pushEntryToHistory("http://m.example/a");
        shadowOf((WebView) web.getView()).pushEntryToHistory("http://m.example/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://m.example/a", web.getUrl());
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Without history, the first Back only shows the toast; a second Back 1900 ms later still
        // counts as the repeat and finishes.
        assertEquals("再按一次即可推出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(stacked.isFinishing());
    }

    @Test
    public void refreshFollowsTitleAndItsButtonsWork() {
        RefreshActivity refresh = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        X5WebView web = refresh.findViewById(R.id.web_filechooser);
        WebView inner = (WebView) web.getView();
        // Calls the installed chrome client directly, as a loading page would.
        shadowOf(inner).getWebChromeClient().onReceivedTitle(inner, "导航");
        assertEquals("导航", ((TextView) refresh.findViewById(R.id.refreshText)).getText().toString());

        refresh.findViewById(R.id.bt_filechooser_flush).performClick();
        assertEquals(1, shadowOf(inner).getReloadInvocations());
        shadowOf(inner).pushEntryToHistory("http://m.example/a");
        shadowOf(inner).pushEntryToHistory("http://m.example/b");
        refresh.findViewById(R.id.bt_filechooser_back).performClick();
        assertEquals("http://m.example/a", web.getUrl());
        refresh.findViewById(R.id.bt_filechooser_home).performClick();
        // The home button loads this fixed page instead of stepping through history.
        assertEquals("http://app.html5.qq.com/navi/index", web.getUrl());
    }
}
