/*
 * Shows a received push notification's title and alert text, with two choices: one opens
 * MainActivity and closes this screen, the other only closes it. The text comes from the JPush
 * extras of the launching intent.
 */
package com.hr.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hr.R;
import com.hr.activity.MainActivity;

public class TestActivity extends Activity {

    private TextView noView;
    private TextView indexView;
    private TextView pushContentView;
    private TextView headTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_push);
        pushContentView=(TextView)findViewById(R.id.tv_push_content);
        indexView = (TextView)findViewById(R.id.tv_index);
        noView=(TextView)findViewById(R.id.tv_no);
        headTextView= (TextView) findViewById(R.id.headtext);
        //接收Push消息
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            String title=extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String alert=extras.getString(JPushInterface.EXTRA_ALERT);
            headTextView.setText(title);
            pushContentView.setText(alert);
        }


        indexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting MainActivity keeps this screen out of the back stack.
                MainActivity.start(TestActivity.this);
                TestActivity.this.finish();
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestActivity.this.finish();
            }
        });
    }
}
