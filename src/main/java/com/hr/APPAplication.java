package com.hr;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.a.a.a.b;
import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.util.logging.Level;

public class APPAplication extends Application {

    private static APPAplication instance = null;
    public static String mustUpKey = "share_key_ismust_up";
    public static String adImgUrlKey = "share_key_adImgUrl";
    public static String adClickImgUrlKey = "share_key_OnClickadImgUrl";

    public static String apiBaseUrl = "http://api.example/api/";

    private DisplayImageOptions displayOptions;

    public APPAplication() {
        displayOptions = null;
    }

    public static synchronized APPAplication getInstance() {
        return instance;
    }

    private void initImageLoader() {
        ImageLoaderConfiguration localImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .b(3)
                .a(4)
                .a()
                .a(480, 800)
                .a(new com.nostra13.universalimageloader.a.b.a.b(10485760))
                .c(10485760)
                .a(new b(getImageCacheDir()))
                .a(new c())
                .a(DisplayImageOptions.t())
                .a(new BaseImageDownloader(getApplicationContext(), 5000, 30000))
                .b()
                .c();
        ImageLoader.a().a(localImageLoaderConfiguration);
    }

    private void initOkGo() {
        OkGo.a(this);

        try {
            OkGo.a()
                    .a("OkGo", Level.INFO, true)
                    .c(1000*60L)
                    .a(1000*60L)
                    .b(1000*60L)
                    .a(3);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initX5() {
        QbSdk.PreInitCallback listener = new QbSdk.PreInitCallback() {
            @Override
            public void a(boolean b) {
                Log.e("app", " onViewInitFinished is " + b);
            }

            @Override
            public void a() {

            }
        };

        QbSdk.a(new TbsListener() {
            @Override
            public void b(int i) {
                Log.d("app", "onInstallFinish");
            }

            @Override
            public void a(int i) {
                Log.d("app", "onDownloadFinish");
            }

            @Override
            public void c(int i) {
                Log.d("app", "onDownloadProgress:" + i);
            }
        });
        QbSdk.b(getApplicationContext(), listener);
    }

    public File getImageCacheDir() {
        String str;
        if (Environment.getExternalStorageState().equals("mounted")) {
            str = Environment.getExternalStorageDirectory().getPath() + "/HrImg/";
        } else {
            str = "/HrImg/";
        }

        File localFile = new File(str);

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return localFile;
    }

    public DisplayImageOptions createDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .b(true)
                .c(true)
                .d(true)
                .a(ImageScaleType.EXACTLY_STRETCHED)
                .a(Bitmap.Config.ARGB_8888)
                .a(true)
                .a(new com.nostra13.universalimageloader.core.b.b(100))
                .a();
        return displayOptions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.setLatestNotificationNumber(this, 5);

        PgyCrashManager.register(this);

        initOkGo();

        initImageLoader();

        initX5();
    }
}
