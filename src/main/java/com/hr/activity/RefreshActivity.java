/*
 * Standalone browser screen that loads a fixed navigation page into an X5 web view and hands the
 * view a TextView for the page title. Three buttons reload the page, go back, or return to the
 * start page. It never registers with ActivityStack, so finishAllActivities does not close it.
 */
package com.hr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hr.R;
import com.hr.view.xweb.X5WebView;

public class RefreshActivity extends Activity {
	X5WebView webView;
	TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_layout);
		webView = (X5WebView) findViewById(R.id.web_filechooser);
		titleView = (TextView) findViewById(R.id.refreshText);
		webView.setTitle(titleView);
		webView.loadUrl("http://app.html5.qq.com/navi/index");
		this.bindButtons();
	}
	
	
	/**
	 * Wires the three buttons. It must run after setContentView and after webView is assigned,
	 * because the listeners use that field.
	 */
	private void bindButtons(){
		Button flushButton = (Button) findViewById(R.id.bt_filechooser_flush);
		flushButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}			
		});
		Button backButton = (Button) findViewById(R.id.bt_filechooser_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goBack();				
			}
		});
		Button homeButton = (Button) findViewById(R.id.bt_filechooser_home);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home loads the same start URL that onCreate loads.
				webView.loadUrl("http://app.html5.qq.com/navi/index");
			}
		});
	}
}
