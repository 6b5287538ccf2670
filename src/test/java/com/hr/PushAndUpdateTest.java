/*
 * Checks how MainActivity and TestActivity react to push broadcasts and to the build published
 * through PgyUpdateManager. Popups, intents and results are read back through Robolectric shadows.
 * Pushes go out as app-wide broadcasts under the push service's own action names. Each update test
 * publishes its build before MainActivity is created, and the file-chooser test reaches the inner
 * web view's chrome client by reflection.
 */
package com.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hr.activity.MainActivity;
import com.hr.push.TestActivity;
import com.hr.util.SharedPrefs;
import com.hr.view.xweb.X5WebView;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Push messages and notifications as the push service delivers them, the update prompt and the web file chooser. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void withdrawBuild() throws Exception {
        // The published build outlives a single test, so it is reset after each one to keep it
        // from prompting in the next.
        PgyUpdateManager.publish(0, null, null, null);
    }

    private void sendMessage() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "开会").putExtra(JPushInterface.EXTRA_EXTRA, "{\"room\":3}"));
        // The broadcast is delivered on the main looper, which must run before any popup can
        // exist.
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow latestPopup() {
        // Runs queued main-thread work first, so whatever the screen queued is shown before the
        // latest popup is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void messageShowsPopupWhileMainIsInFront() {
        Robolectric.buildActivity(MainActivity.class).setup();
        sendMessage();
        PopupWindow popup = latestPopup();
        assertEquals("消息通知", text(popup.getContentView(), R.id.tv_push_title));
        // The popup body is the message and then the extras, each followed by a newline.
        assertEquals("开会\n{\"room\":3}\n", text(popup.getContentView(), R.id.tv_push_contens));
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void messageWhileMainIsNotInFrontShowsNothing() {
        // After pause() the main screen is no longer in front, so no popup may appear.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        sendMessage();
        assertNull(latestPopup());
    }

    @Test
    public void openedNotificationShowsItOnTestScreen() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知").putExtra(JPushInterface.EXTRA_ALERT, "明天放假"));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), open.getComponent().getClassName());
        // The flag matters because the start comes from a receiver's context.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        TestActivity screen = Robolectric.buildActivity(TestActivity.class, open).setup().get();
        // The title and text come from the notification extras that PushReceiver passed on.
        assertEquals("通知", text(screen.getWindow().getDecorView(), R.id.headtext));
        assertEquals("明天放假", text(screen.getWindow().getDecorView(), R.id.tv_push_content));
        screen.findViewById(R.id.tv_no).performClick();
        assertTrue(screen.isFinishing());
        // tv_no closes the screen without opening another.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen = Robolectric.buildActivity(TestActivity.class, open).setup().get();
        screen.findViewById(R.id.tv_index).performClick();
        // tv_index opens the main screen and also closes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(TestActivity.class).setup().get(); // opened with no extras
        // Missing extras give an empty title rather than a crash.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.headtext));
    }

    @Test
    public void newerBuildPromptsWithCancel() throws Exception {
        // Build 2 counts as newer and prompts, while build 1 does not (see
        // buildNotNewerGivesNoPopup).
        PgyUpdateManager.publish(2, "1.1.0", "修复登录", "http://d.example/app.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopupWindow popup = latestPopup();
        View content = popup.getContentView();
        assertEquals("1.1.0版本来了,建议升级哦!", text(content, R.id.tv_up_title));
        assertEquals("修复登录", text(content, R.id.tv_up_contens));
        content.findViewById(R.id.img_canncel).performClick();
        assertFalse(popup.isShowing());
        // Cancel only dismisses the prompt; nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateHasNoCancelAndUpdateDownloads() throws Exception {
        // The stored forced flag, not the published build, makes the prompt impossible to cancel.
        SharedPrefs.putBoolean(app, APPAplication.mustUpKey, true);
        PgyUpdateManager.publish(2, "1.1.0", "修复登录", "http://d.example/app.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopupWindow popup = latestPopup();
        View content = popup.getContentView();
        assertEquals("1.1.0版本需要强制升级!", text(content, R.id.tv_up_title));
        assertEquals(View.GONE, content.findViewById(R.id.img_canncel).getVisibility());
        content.findViewById(R.id.img_updata).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://d.example/app.apk"), download.getData());
        // Starting the download also clears the stored forced flag.
        assertFalse(SharedPrefs.getBoolean(app, APPAplication.mustUpKey, true));
        assertFalse(popup.isShowing());
    }

    @Test
    public void buildNotNewerGivesNoPopup() throws Exception {
        PgyUpdateManager.publish(1, "1.0.0", "同版本", "http://d.example/app.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(latestPopup());
    }

    @Test
    public void pageFileRequestPicksContentAndHandsBackTheUri() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The X5 view wraps a platform WebView here, and its shadow exposes the chrome client the
        // app installed.
        WebView inner = (WebView) ((X5WebView) main.findViewById(R.id.full_web_webview)).getView();
        Object chrome = shadowOf(inner).getWebChromeClient();
        // Looked up on the client's runtime class and made accessible, since the test has no type
        // to call it through.
        Method open = chrome.getClass().getMethod("openFileChooser", android.webkit.ValueCallback.class, String.class, String.class);
        open.setAccessible(true);
        List<Uri> handedBack = new ArrayList<>();
        android.webkit.ValueCallback<Uri> page = handedBack::add;
        Uri file = Uri.parse("content://files/1");

        open.invoke(chrome, page, "", "");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("*/*", pick.intent.getType());
        // The pick is started for a result with request code 1, and receiveResult routes it back
        // to the screen.
        assertEquals(1, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));

        open.invoke(chrome, page, "", "");
        // A cancelled pick must still answer the page, with null; the list [file, null] shows that
        // each request was answered exactly once.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(java.util.Arrays.asList(file, null), handedBack);
    }
}
