/*
 * Shows the start-page ad cached by SplashActivity, then moves on to MainActivity when the
 * countdown finishes or the countdown view is tapped. onCreate reads the image and link URLs from
 * SharedPrefs, and setupAd loads the image, makes it clickable only when a link exists, and starts
 * the countdown. Tapping the ad stops the countdown and opens the link in XwebActivity.
 */
package com.hr.activity.welcome;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hr.APPAplication;
import com.hr.R;
import com.hr.activity.ActivityStack;
import com.hr.activity.BaseActivity;
import com.hr.activity.MainActivity;
import com.hr.util.SharedPrefs;
import com.hr.util.StringUtil;
import com.hr.view.CountDownView;
import com.hr.view.ImageLoadListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdActivity extends BaseActivity {
    private ImageView adImageView;
    private CountDownView countDownView;
    private DisplayImageOptions displayOptions=null;
    /**
     * Both come from the keys SplashActivity writes and are null when nothing was ever cached, so
     * a null link leaves the image unclickable.
     */
    private String imageUrl,linkUrl;
    private void setupAd()
    {
        adImageView= (ImageView) findViewById(R.id.first_img);
        ImageLoader.getInstance().displayImage(imageUrl,adImageView,displayOptions,new ImageLoadListener());
        countDownView= (CountDownView) findViewById(R.id.countDownView);
        if (!StringUtil.isEmpty(linkUrl))
        {

            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The countdown is stopped before the link page opens; onResume starts it
                    // again when the user comes back.
                    countDownView.stop();
                    XwebActivity.start(AdActivity.this,linkUrl);
                }
            });
        }
        startCountDown();
    }

    private void startCountDown()
    {
        countDownView.start();
        // Finishing the countdown and tapping the countdown view both lead to goToMain.
        countDownView.setCountDownTimerListener(new CountDownView.CountDownListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                goToMain();
            }
        });
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMain();
            }
        });
    }
    /**
     * Stops the countdown whichever way it is reached, then opens MainActivity; this activity is
     * not finished here.
     */
    private void goToMain(){
        countDownView.stop();
        MainActivity.start(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_show);
        // Added here and removed in onDestroy, so ActivityStack holds this instance for its
        // lifetime.
        ActivityStack.getInstance().addActivity(this);
        displayOptions=APPAplication.getInstance().createDisplayOptions();
        imageUrl= SharedPrefs.getString(this,APPAplication.adImgUrlKey,null);
        linkUrl=SharedPrefs.getString(this,APPAplication.adClickImgUrlKey,null);
        setupAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after startCountDown, and after
        // returning from XwebActivity.
        countDownView.start();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
