/*
 * Application subclass that stores itself as a static singleton when the framework creates it. It
 * then sets up the services the activities rely on: JPush push messaging, Pgyer crash reporting,
 * the OkGo HTTP client, Universal Image Loader and the Tencent X5 web engine. It also holds the
 * shared-preference key names and the API base URL that ApiUrls builds its endpoints from.
 * getImageCacheDir supplies the image loader's disk cache folder, and createDisplayOptions builds
 * per-image display settings for callers. Because setup happens in onCreate, getInstance returns
 * null until the framework has created the application.
 */
package com.hr;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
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

    /**
     * Assigned only in onCreate, so code that runs before that sees null from getInstance.
     */
    private static APPAplication instance = null;
    /**
     * Preference key names shared with other classes. MainActivity reads mustUpKey to decide
     * whether an update prompt is forced, and clears it when the user starts the download.
     */
    public static String mustUpKey = "share_key_ismust_up";
    public static String adImgUrlKey = "share_key_adImgUrl";
    public static String adClickImgUrlKey = "share_key_OnClickadImgUrl";

    /**
     * ApiUrls reads this into its own final constants when that class is initialised, so changing
     * it afterwards does not alter URLs already built there.
     */
    public static String apiBaseUrl = "http://api.example/api/";

    /**
     * Holds the options from the latest createDisplayOptions call and is replaced on every call.
     */
    private DisplayImageOptions displayOptions;

    public APPAplication() {
        displayOptions = null;
    }

    public static synchronized APPAplication getInstance() {
        return instance;
    }

    /**
     * The memory cache is an LRU capped at 10485760 bytes (10 MiB), and images are decoded for
     * memory at no more than 480x800. Only one size of each image is kept in memory. The disk
     * cache has no size limit and names files by the MD5 of the URI. Downloads use a 5000 ms
     * connect timeout and a 30000 ms read timeout.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(3)
                .threadPoolSize(4)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheExtraOptions(480, 800)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(10485760))
                .memoryCacheSize(10485760)
                .diskCache(new UnlimitedDiskCache(getImageCacheDir()))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5000, 30000))
                .writeDebugLogs()
                .build();
        // The global ImageLoader must be initialised here before any screen asks it to display an
        // image.
        ImageLoader.getInstance().init(configuration);
    }

    private void initOkGo() {
        // OkGo.init must run before the shared instance below is configured.
        OkGo.init(this);

        try {
            // Every request gets 60000 ms (1000*60) connect, read and write timeouts and up to
            // three retries, and OkGo logs at INFO under the tag OkGo.
            OkGo.getInstance()
                    .debug("OkGo", Level.INFO, true)
                    .setConnectTimeout(1000*60L)
                    .setReadTimeOut(1000*60L)
                    .setWriteTimeOut(1000*60L)
                    .setRetryCount(3);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initX5() {
        // This callback only logs the view-init result; core completion is ignored.
        QbSdk.PreInitCallback listener = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        // This listener only logs X5 core download progress, download completion and install
        // completion.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onInstallFinish(int i) {
                Log.d("app", "onInstallFinish");
            }

            @Override
            public void onDownloadFinish(int i) {
                Log.d("app", "onDownloadFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("app", "onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(getApplicationContext(), listener);
    }

    /**
     * Uses external storage when it is mounted and the app's internal cache directory otherwise,
     * both with an HrImg subfolder. It creates the folder if it is missing and ignores whether
     * mkdirs succeeds.
     */
    public File getImageCacheDir() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getPath() + "/HrImg/";
        } else {
            path = getCacheDir().getPath() + "/HrImg/";
        }

        File cacheDir = new File(path);

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Builds new options on each call. Images are cached in memory and on disk, EXIF orientation
     * is respected, and images are scaled to stretch exactly to the view. They are decoded as
     * ARGB_8888 and faded in over 100 ms, and the view is cleared before each load.
     */
    public DisplayImageOptions createDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
                .build();
        return displayOptions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK setup, so getInstance is non-null for the rest of this method.
        instance = this;

        // JPush runs in debug mode and keeps at most the 5 latest notifications.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.setLatestNotificationNumber(this, 5);

        PgyCrashManager.register(this);

        // The HTTP client is configured before the image loader and the X5 engine.
        initOkGo();

        initImageLoader();

        initX5();
    }
}
