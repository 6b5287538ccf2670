/*
 * Runs the launch sequence: it shows the version name, registers it as the push alias, checks the
 * version, then fetches the start-page ads, and finally opens AdActivity. Each step is chained
 * from the previous request's onAfter callback, so a failed request still lets the chain continue.
 * The version check stores a forced-update flag, and the ad fetch caches the first ad's image and
 * link in SharedPrefs for AdActivity to read. Navigation goes through delayHandler so it happens
 * two seconds after the ad request ends.
 */
package com.hr.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.hr.APPAplication;
import com.hr.ApiUrls;
import com.hr.R;
import com.hr.activity.BaseActivity;
import com.hr.callback.JsonCallback;
import com.hr.model.AdInfo;
import com.hr.model.AppInfo;
import com.hr.model.LzyResponse;
import com.hr.push.PushAliasHelper;
import com.hr.util.AppUtil;
import com.hr.util.SharedPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {
    private TextView versionText;
    /**
     * Message 1000 moves on to the ad screen, unless this screen was left meanwhile. It is only
     * sent from the ad request's completion callback.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    if (!isFinishing()) navigateToAd();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 跳到广告界面查看是否广告
     */
    private void navigateToAd() {
        Intent intent = new Intent(this, AdActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back on the ad screen does
        // not return here.
        finish();
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        versionText = (TextView) findViewById(R.id.tvsplashVersionName);
        //设置版本显示
        versionText.setText(AppUtil.getVersionName(this));
        //注册别名
        PushAliasHelper.setAlias(this, AppUtil.getVersionName(this));
        //检查版本
        checkVersion();


    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        OkGo.get(ApiUrls.appSettingsUrl + "/VersionInfo?VersionNum=" + AppUtil.getVersionName(this) + "&AppType=A")
                .execute(new JsonCallback<LzyResponse<com.hr.model.AppInfo>>() {
                    @Override
                    public void onAfter(LzyResponse<com.hr.model.AppInfo> appInfoLzyResponse, Exception e) {
                        super.onAfter(appInfoLzyResponse, e);
                        // fetchAds is chained in onAfter, which OkGo calls after either outcome,
                        // so the ad step runs even when the version check fails.
                        fetchAds();
                    }

                    @Override
                    public void onSuccess(LzyResponse<com.hr.model.AppInfo> appInfoLzyResponse, Call call, Response response) {
                        Log.e("返回的接送解决", appInfoLzyResponse.Data.IsForce);
                        // The comparison is case-sensitive: only the exact string "false" stores
                        // false, while "False", "0" or any other value stores true.
                        if (appInfoLzyResponse.Data.IsForce.equals("false")) {
                            SharedPrefs.putBoolean(SplashActivity.this, APPAplication.mustUpKey, false);
                        } else {
                            SharedPrefs.putBoolean(SplashActivity.this, APPAplication.mustUpKey, true);
                        }
                    }
                });
    }

    /**
     * 检查广告
     */
    private void fetchAds() {
        OkGo.get(ApiUrls.advertisementListUrl+"?Location=StartPage")
                .execute(new JsonCallback<LzyResponse<List<AdInfo>>>() {
                    @Override
                    public void onAfter(LzyResponse<List<AdInfo>> listLzyResponse, Exception e) {
                        super.onAfter(listLzyResponse, e);
                        // The 2000 ms delay counts from the end of the ad request, whether it
                        // succeeded or not. AdActivity then shows whatever is cached, which may
                        // come from an earlier launch when this list was empty or the request
                        // failed.
                        delayHandler.sendEmptyMessageDelayed(1000, 2000);
                    }

                    @Override
                    public void onSuccess(LzyResponse<List<AdInfo>> listLzyResponse, Call call, Response response) {
                        // Only the first ad in the list is cached; an empty list caches nothing.
                        // AdActivity reads these two keys back.
                        if (!listLzyResponse.Data.isEmpty()) {
                            SharedPrefs.putString(SplashActivity.this,APPAplication.adImgUrlKey,listLzyResponse.Data.get(0).pictureAddress);
                            SharedPrefs.putString(SplashActivity.this,APPAplication.adClickImgUrlKey,listLzyResponse.Data.get(0).AdvertisementLink);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        initViews();
    }
}
