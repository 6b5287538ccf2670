/*
 * Stand-in for the push service's client (the push service can't be had): it records the alias
 * and tags set and answers with code 0. Pushes arrive as broadcasts of the actions below, sent
 * by whatever plays the push service (a test or a run).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String TAG = "JPushInterface";
    private static boolean debug;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Only logs when debug is on; JPush's init starts the push service here, which this stub never
     * does.
     */
    public static void init(Context context) {
        if (debug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    /**
     * Only logs maxNum; JPush keeps just that many notifications in the tray.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        if (debug) {
            Log.d(TAG, "keep the latest " + maxNum + " notifications");
        }
    }

    /** A null alias or tags leaves that one as it was. */
    public static synchronized void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
                                                    TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (newTags != null) {
            tags = newTags;
        }
        if (debug) {
            Log.d(TAG, "alias " + alias + ", tags " + tags);
        }
        // Answers at once with code 0 on the calling thread, while JPush answers later, once its
        // service has replied.
        callback.gotResult(0, newAlias, newTags);
    }
}
