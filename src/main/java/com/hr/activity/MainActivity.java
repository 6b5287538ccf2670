/*
 * Main screen that shows the mobile site in a full-screen X5 web view and layers native popups
 * over it for push messages and app updates. On create it registers with ActivityStack, registers
 * a broadcast receiver for push messages, initialises JPush and asks Pgyer's update manager for a
 * new version. A found update shows a popup, and its cancel button is hidden when the stored
 * force-update flag is set. The page's file chooser is bridged to a system content picker through
 * filePathCallback and onActivityResult with request code 1. Back presses walk the web history
 * first, and a second press within two seconds closes every tracked activity.
 */
package com.hr.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hr.APPAplication;
import com.hr.R;
import com.hr.util.SharedPrefs;
import com.hr.util.ToastUtil;
import com.hr.util.StringUtil;
import com.hr.view.xweb.X5WebView;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
{
    X5WebView webView;
    /**
     * Static flag that is true between onResume and onPause, so other code can tell whether this
     * screen is visible.
     */
    public static boolean isForeground = false;
    private MessageReceiver messageReceiver;
    /**
     * Time in ms of the last back press that showed the exit hint. Its start value of 0 makes the
     * first press always count as a first press.
     */
    private long lastBackPressTime = 0;
    private PopupWindow notifyPopup;
    private PopupWindow updatePopup;
    private String releaseNote;
    private String versionName;
    /**
     * Loaded from preferences in onCreate; when true, the update popup has no cancel button.
     */
    private boolean forceUpdate;

    /**
     * The page's pending upload callback, kept until onActivityResult delivers a Uri or null and
     * cleared after one use.
     */
    ValueCallback<Uri> filePathCallback;

    public static void start(Activity context)
    {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registering lets finishAllActivities close this screen on exit; onDestroy removes it
        // again.
        ActivityStack.getInstance().addActivity(this);

        registerMessageReceiver();

        initJPush();

        // Must be read before checkUpdate, because the update popup uses it to decide whether the
        // update is forced.
        forceUpdate = SharedPrefs.getBoolean(this, APPAplication.mustUpKey, false);
        webView = (X5WebView) findViewById(R.id.full_web_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        X5WebView.setSmallWebViewEnabled(true);

        checkUpdate();

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView webView, String title)
            {
                super.onReceivedTitle(webView, title);
                if (!getIntent().hasExtra("position"))
                {
                }
            }

            // Called when the page opens a file input. It stores the callback and opens a picker
            // for any MIME type with request code 1, which onActivityResult matches.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType)
            {
                filePathCallback = uploadFile;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 1);
            }
        });

        webView.loadUrl("http://m.example/");
        webView.addJavascriptInterface(new Object()
        {
        }, "Android");
    }

    /**
     * Inflates a full-screen popup with a fixed title and the given text, centred over the web
     * view. Outside touches are ignored, so only the OK button closes it.
     */
    private void showPushPopup(String msg)
    {

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_push_notify, null);

        notifyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_push_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_push_contens);
        TextView tvOk = (TextView) contentView.findViewById(R.id.btn_ok);

        tvTitle.setText("消息通知");
        tvContent.setText(msg);

        tvOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                notifyPopup.dismiss();
            }
        });

        notifyPopup.setOutsideTouchable(false);//是否点击其他地方就消失
        notifyPopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
    }

    private void initJPush()
    {
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Registers with Pgyer's update manager; onUpdateAvailable receives the server's update JSON
     * as a string.
     */
    private void checkUpdate()
    {
        PgyUpdateManager.register(this, new UpdateManagerListener()
        {
            @Override
            public void onUpdateAvailable(String result)
            {
                // 将新版本信息封装到AppBean中
                final AppBean appBean = getAppBeanFromString(result);

                // Reads data.releaseNote and data.versionName from the JSON. On a parse error the
                // fields keep their previous values (null the first time), and the popup is still
                // shown.
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    releaseNote = jsonData.getString("releaseNote");
                    versionName = jsonData.getString("versionName");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_up, null);

                updatePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_up_title);
                TextView tvContent = (TextView) contentView.findViewById(R.id.tv_up_contens);
                ImageView imgCancle = (ImageView) contentView.findViewById(R.id.img_canncel);
                ImageView imgUp = (ImageView) contentView.findViewById(R.id.img_updata);

                tvContent.setText(releaseNote);

                // For a forced update the cancel icon is hidden, so the popup can only be left by
                // starting the download.
                if (forceUpdate)
                {
                    tvTitle.setText(versionName + "版本需要强制升级!");
                    imgCancle.setVisibility(View.GONE);
                }
                else
                {
                    tvTitle.setText(versionName + "版本来了,建议升级哦!");
                    imgCancle.setVisibility(View.VISIBLE);
                }

                imgCancle.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        updatePopup.dismiss();
                    }
                });

                imgUp.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Starts the download from the bean's URL and clears the stored force
                        // flag, then closes the popup.
                        startDownloadTask(MainActivity.this, appBean.getDownloadURL());
                        SharedPrefs.putBoolean(MainActivity.this, APPAplication.mustUpKey, false);
                        updatePopup.dismiss();
                    }
                });

                updatePopup.setOutsideTouchable(false);//是否点击其他地方就消失
                updatePopup.showAtLocation(webView, Gravity.CENTER, 0, 0);
            }

            @Override
            public void onNoUpdateAvailable()
            {
            }
        });
    }

    /**
     * Listens for the push-message action at system-high priority; onDestroy unregisters the
     * receiver.
     */
    public void registerMessageReceiver()
    {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Handles the picker result. The page gets null when the picker was cancelled or returned no
     * data, and the callback is then cleared. Other request codes go straight to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == 1)
        {
            // With no pending page callback the method returns early, so the superclass is not
            // called for this request code.
            if (filePathCallback == null)
            {
                return;
            }

            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver that onCreate registered and takes this screen off the activity
        // stack.
        unregisterReceiver(messageReceiver);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key: goes back in web history when possible. Otherwise a press more than 2000 ms
        // after the last hint shows the hint and records the time, and a closer press finishes
        // every tracked activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                // Example: a hint at 10000 ms and a press at 11500 ms are 1500 ms apart, so the
                // app exits. A press at 12500 ms is 2500 ms later, so the hint shows again.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
                {
                    webView.goBack();

                    ToastUtil.showShort(this, "再按一次即可推出");

                    lastBackPressTime = System.currentTimeMillis();
                }
                else
                {
                    ActivityStack.getInstance().finishAllActivities();
                }
            }

            // The back key is always consumed; other keys return false without reaching the
            // superclass.
            return true;
        }
        return false;
    }

    @Override
    protected void onPause()
    {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        isForeground = true;
        super.onResume();
    }

    /**
     * Turns a push broadcast into popup text: the message, then the extras on a new line when they
     * are not empty.
     */
    public class MessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction()))
            {
                String messge = intent.getStringExtra("message");

                String extras = intent.getStringExtra("extras");

                StringBuilder showMsg = new StringBuilder();

                showMsg.append(messge + "\n");

                if (!StringUtil.isEmpty(extras))
                {
                    showMsg.append(extras + "\n");
                }
                showPushPopup(showMsg.toString());
            }
        }
    }
}
