/*
 * Opens a URL passed by the caller in an X5WebView. start puts the URL under the "url" extra, and
 * onCreate reads that same key, so both must change together.
 */
package com.hr.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hr.R;
import com.hr.activity.BaseActivity;
import com.hr.view.xweb.X5WebView;

public class XwebActivity extends BaseActivity {
    private X5WebView webView;
    private String url;
    public static void start(Activity activity,String url)
    {
        Intent intent=new Intent(activity,XwebActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xweb);
        webView= (X5WebView) findViewById(R.id.web_view);
        // The extras are read without a check, so this activity has to be launched through start
        // or with a "url" extra.
        url = (String) getIntent().getExtras().get("url");
        webView.openUrl(url);
    }
}
