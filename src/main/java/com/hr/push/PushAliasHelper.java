/*
 * Registers the push alias with JPush through a static Handler, so first attempts and retries go
 * down the same message path. setAlias filters the alias and posts MSG_SET_ALIAS; the handler
 * calls setAliasAndTags with the matching callback. Each callback logs success, re-posts its own
 * message after 60 seconds on code 6002 if the network is up, and logs any other code. In the code
 * shown, only tagCallback's retry ever posts MSG_SET_TAGS.
 */
package com.hr.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hr.APPAplication;

import java.util.Set;

public class PushAliasHelper {

    /**
     * 设置别名
     */
    public static void setAlias(Context context, String alias) {

        // An empty or null alias, or one that PushUtil.isValidAlias rejects, is dropped without a
        // message being posted.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!PushUtil.isValidAlias(alias)) {
            return;
        }

        // Posting through the handler, not calling JPush here, gives the first attempt the same
        // path as the delayed retries.
        sHandler.sendMessage(sHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }


    /**
     * 设置别名返回的结果
     */
    private static final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("PutSetting》》》》", "别名 alias:" + alias + "成功啦");
                    break;
                case 6002:
                    Log.i("PutSetting》》》》", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (PushUtil.isNetworkAvailable(APPAplication.getInstance().getApplicationContext())) {
                        // Re-sends the same alias after 60000 ms; each further 6002 schedules
                        // another attempt, so retries repeat every minute while the network is
                        // available.
                        sHandler.sendMessageDelayed(sHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("PutSetting》》》》", "No network");
                    }
                    break;
                default:
                    Log.e("PutSetting》》》》", "Failed with errorCode = " + code);
            }
        }
    };
    /**
     * 设置标签返回的结果
     */
    private static final TagAliasCallback tagCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("PutSetting》》》》", "标签 tag:" + tags + "成功啦");
                    break;
                case 6002:
                    Log.i("PutSetting》》》》", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置标签
                    if (PushUtil.isNetworkAvailable(APPAplication.getInstance().getApplicationContext())) {
                        // Same retry rule as the alias callback, re-sending the tag set through
                        // MSG_SET_TAGS.
                        sHandler.sendMessageDelayed(sHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i("PutSetting》》》》", "No network");
                    }
                    break;
                default:
                    Log.e("PutSetting》》》》", "Failed with errorCode = " + code);
            }
        }
    };

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    /**
     * The callbacks above refer to sHandler only when they run, so declaring it after them is
     * fine. The no-arg Handler binds to the looper of the thread that first initializes this
     * class.
     */
    private static final Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("PutSetting》》》》", "Set alias in handler.");
                    // The alias travels in msg.obj as a String and the tags are passed as null;
                    // the tags case below does the reverse with a Set.
                    JPushInterface.setAliasAndTags(APPAplication.getInstance().getApplicationContext(),
                            (String) msg.obj, null, aliasCallback);
                    break;
                case MSG_SET_TAGS:
                    Log.d("PutSetting》》》》", "Set tags in handler.");
                    JPushInterface.setAliasAndTags(APPAplication.getInstance().getApplicationContext()
                            , null, (Set<String>) msg.obj, tagCallback);
                    break;
                default:
                    Log.i("PutSetting》》》》", "Unhandled msg - " + msg.what);
            }
        }
    };
}
