/*
 * Runs SplashActivity against a MockWebServer that answers queued responses in order. launch()
 * enqueues the version answer and then the ad list, which is the order in which the splash asks
 * for them. Each test points APPAplication.apiBaseUrl at the one static server before building the
 * screen. The await helpers alternate real sleeps with looper runs until an effect shows, and each
 * test takes both recorded requests so that none spill into the next test.
 */
package com.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hr.activity.welcome.AdActivity;
import com.hr.activity.welcome.SplashActivity;
import com.hr.push.PushAliasHelper;
import com.hr.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The splash screen against a local backend; ApiUrls keeps the first address, so one server serves all. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static MockWebServer server;
    private static final String ADS = "{\"Code\":1,\"Msg\":\"OK\",\"Data\":["
            + "{\"pictureAddress\":\"http://p/1.png\",\"AdvertisementLink\":\"http://m.example/1\"},"
            + "{\"pictureAddress\":\"http://p/2.png\",\"AdvertisementLink\":\"http://m.example/2\"}]}";
    private Context app;

    @Before
    public void pointAtServer() throws Exception {
        // Started only once: a new server would get another port, which the app, still holding the
        // first address, would never call.
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        APPAplication.apiBaseUrl = server.url("/api/").toString();
        app = RuntimeEnvironment.getApplication();
    }

    private static String version(String isForce) {
        // Only IsForce varies; VersionNum 1.0.0 is what the version label then shows.
        return "{\"Code\":1,\"Msg\":\"OK\",\"Data\":{\"VersionNum\":\"1.0.0\",\"IsForce\":\"" + isForce + "\"}}";
    }

    private SplashActivity launch(String versionAnswer, String adsAnswer) {
        server.enqueue(new MockResponse().setBody(versionAnswer));
        server.enqueue(new MockResponse().setBody(adsAnswer));
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the main looper without moving its clock until the ad picture is cached. */
    private void awaitAdCached() throws InterruptedException {
        // Gives up silently after 1000 rounds, about 10 s, and the later asserts then fail; the
        // still clock means the 2 s splash delay has not passed on return.
        for (int i = 0; i < 1000 && SharedPrefs.getString(app, APPAplication.adImgUrlKey, null) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper in steps of 10 ms until the next screen is asked for. */
    private static Intent awaitNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
            // Unlike awaitAdCached, this moves the clock, so timed steps such as the splash delay
            // do fire.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        fail("no next screen");
        return null;
    }

    @Test
    public void splashShowsVersionStoresFlagCachesFirstAdThenOpensAdScreenAfter2s() throws Exception {
        // Starts true, so the test shows that an IsForce of "false" clears it.
        SharedPrefs.putBoolean(app, APPAplication.mustUpKey, true);
        SplashActivity splash = launch(version("false"), ADS);
        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.tvsplashVersionName)).getText().toString());
        awaitAdCached();
        assertFalse(SharedPrefs.getBoolean(app, APPAplication.mustUpKey, true));
        assertEquals("http://p/1.png", SharedPrefs.getString(app, APPAplication.adImgUrlKey, null));
        assertEquals("http://m.example/1", SharedPrefs.getString(app, APPAplication.adClickImgUrlKey, null));
        // takeRequest returns requests in arrival order, which proves the version check comes
        // before the ad list.
        assertTrue(server.takeRequest().getPath().endsWith("/api/AppSettings/VersionInfo?VersionNum=1.0.0&AppType=A"));
        assertTrue(server.takeRequest().getPath().endsWith("/api/Advertisement/AdvertisementList?Location=StartPage"));

        // 1999 ms must not leave the splash, but the millisecond reaching 2000 must, so the delay
        // is exactly 2 s from setup.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(AdActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anyIsForceButFalseStoresAForcedUpdate() throws Exception {
        // "1" would parse as false as a boolean, so storing true shows that any text other than
        // "false" forces.
        launch(version("1"), ADS);
        awaitAdCached();
        assertTrue(SharedPrefs.getBoolean(app, APPAplication.mustUpKey, false));
        // Takes both requests so they don't reach the next test's takeRequest.
        server.takeRequest();
        server.takeRequest();
    }

    @Test
    public void versionErrorKeepsFlagAndStillFetchesAds() throws Exception {
        SharedPrefs.putBoolean(app, APPAplication.mustUpKey, true);
        // An error code leaves the stored flag as it was, and the ad request is still made and
        // used.
        launch("{\"Code\":104,\"Msg\":\"denied\"}", ADS);
        awaitAdCached();
        assertTrue(SharedPrefs.getBoolean(app, APPAplication.mustUpKey, false));
        assertEquals("http://p/1.png", SharedPrefs.getString(app, APPAplication.adImgUrlKey, null));
        server.takeRequest();
        server.takeRequest();
    }

    @Test
    public void noAdsStillOpensAdScreenWithNothingCached() throws Exception {
        // An error code and an empty list both count as no ads.
        for (String noAds : new String[] {"{\"Code\":0,\"Msg\":\"none\"}", "{\"Code\":1,\"Msg\":\"OK\",\"Data\":[]}"}) {
            SplashActivity splash = launch(version("false"), noAds);
            assertEquals(AdActivity.class.getName(), awaitNextScreen(splash).getComponent().getClassName());
            // Without ads nothing is written, yet the splash still moves on to the ad screen.
            assertNull(SharedPrefs.getString(app, APPAplication.adImgUrlKey, null));
            assertNull(SharedPrefs.getString(app, APPAplication.adClickImgUrlKey, null));
            server.takeRequest();
            server.takeRequest();
        }
    }

    @Test
    public void pushAliasIsTheVersionNameWhenValid() throws Exception {
        awaitNextScreen(launch(version("false"), ADS));
        server.takeRequest();
        server.takeRequest();
        // The alias set at launch is the version name, and exactly one success log shows it was
        // set once.
        assertEquals(1, ShadowLog.getLogsForTag("PutSetting》》》》").stream()
                .filter(log -> log.msg.equals("别名 alias:1.0.0成功啦")).count());

        ShadowLog.clear();
        // Neither an empty alias nor one with a space may be set; the empty log below shows that
        // neither call succeeded.
        PushAliasHelper.setAlias(app, "");
        PushAliasHelper.setAlias(app, "1.0 beta");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("PutSetting》》》》").isEmpty());
    }
}
