/*
 * Sets up process-wide services for the app from a stored Context: Universal Image Loader, Umeng
 * analytics and the crash handler. The nested Builder records which services are wanted and their
 * settings. builder(context) then creates a fresh instance, stores the context and runs the chosen
 * initialisers in a fixed order: image loader, then Umeng, then crash paths and the crash handler.
 * Every init method except initSdCardPath reads the stored context, so init must run before them.
 * ISSCREENSECURE is a static switch that BaseActivity reads when each activity is created.
 */
package com.dallelin;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dallelin.crash.CrashConfig;
import com.dallelin.crash.CrashHandlerNew;
import com.dallelin.image.AppImageDownLoader;
import com.dallelin.image.ImageLoaderImp;
import com.dallelin.utils.StringUtil;

public class AppConfigInit {

    private Context cx;
    /**
     * When true, BaseActivity.onCreate sets FLAG_SECURE on each activity window created
     * afterwards, so changing it does not affect activities that already exist.
     */
    public static boolean ISSCREENSECURE;

    private String sdCardPath;

    private AppConfigInit() {
    }

    /**
     * Must be called before initImageLoader, initUmSDK or initCrashHandler, because all of them
     * dereference cx.
     */
    public void init(Context context) {
        cx = context;
    }

    /**
     * Builds the crash paths by plain string concatenation, so home must end with a path
     * separator: "/sdcard/app/" gives the cache path "/sdcard/app/cache/" and the crash path
     * "/sdcard/app/cache/crash/". These are static CrashConfig fields, so the last call sets them
     * for the whole process.
     */
    public void initSdCardPath(String home) {
        CrashConfig.SDCARDHOME = home;
        CrashConfig.SDCARDCACHE = CrashConfig.SDCARDHOME + "cache/";
        CrashConfig.SDCARDCRASH = home + "cache/crash/";
    }

    /**
     * 初始化imageloader
     *
     * @param path 自定义路径，可以为空
     */
    public void initImageLoader(String path, int defaultIconID) {
        // Hands the work to ImageLoaderImp, passing 2 * 1024 * 1024 = 2 097 152 as the last
        // argument.
        ImageLoaderConfiguration config = ImageLoaderImp.getConfiguration(cx.getApplicationContext(),
                path, defaultIconID, 2 * 1024 * 1024);
        // ImageLoader is a singleton, so this configuration applies to every later load in the
        // process.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Uses a configuration the caller has already built, unchanged.
     */
    public void initImageLoader(ImageLoaderConfiguration config) {
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化imageloader
     *
     */
    public void initImageLoader() {

        // Default per-image options: cache both in memory and on disk, ignore EXIF orientation,
        // and decode with power-of-two subsampling into ARGB_8888 (4 bytes per pixel).
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Images decoded for the memory cache are limited to 480x800. Three loader threads run at
        // priority NORM_PRIORITY - 2 = 3, and LIFO order loads the newest request first. The
        // memory cache holds 2 MB and evicts the least frequently used entries, keeping one
        // decoded size per URI. The disk cache is capped at 50 * 1024 * 1024 = 52 428 800 bytes or
        // 100 files, with file names taken from the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(cx.getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new AppImageDownLoader(cx.getApplicationContext(), 10 * 1000, 30 * 1000))
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化友盟
     */
    public void initUmSDK(String appId, String appName) {
        // Umeng is initialised first with null as the third argument. The calls that follow turn
        // on encrypted sending and SDK logging, then set the normal scenario and LEGACY_AUTO page
        // collection.
        UMConfigure.init(cx, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setScenarioType(cx, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

    }

    /**
     * 初始化捕获异常
     */
    public void initCrashHandler() {
        // CrashHandlerNew is a shared instance. Builder.builder sets the CrashConfig paths before
        // this call, so the handler starts with them.
        CrashHandlerNew mCrashHandlerNew = CrashHandlerNew.getInstance();
        mCrashHandlerNew.init(cx.getApplicationContext());
    }

    /**
     * Collects settings through chained setters; nothing is initialised until builder(context)
     * runs. Each call to builder creates a new AppConfigInit and re-runs every enabled initialiser
     * with the settings currently held.
     */
    public static class Builder {

        private String sdCardPath;
        private static final AppConfigInit init = new AppConfigInit();
        private Context mContext;
        private boolean isImageLoaderConfig = false;
        private ImageLoaderConfiguration configuration;

        private String mImagePath;
        private int mDefaultImageId;
        private boolean isUmengConfig = false;

        private String mAppId;
        private String mAppName;
        private boolean isCrashHandlerConfig = false;

        public Builder initContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder initSdCardPath(String path) {
            sdCardPath = path;
            return this;
        }

        /**
         * The path and icon are used only when the path is non-null and the icon id is above 0;
         * otherwise builder falls back to a supplied configuration or the defaults.
         */
        public Builder setImageLoaderConfig(boolean isConfig, String imgPath, int iconId) {
            isImageLoaderConfig = isConfig;
            mImagePath = imgPath;
            mDefaultImageId = iconId;
            return this;
        }

        /**
         * This configuration is used only when the path and icon pair from the other overload is
         * not usable.
         */
        public Builder setImageLoaderConfig(boolean isConfig, ImageLoaderConfiguration configuration) {
            isImageLoaderConfig = isConfig;
            this.configuration = configuration;
            return this;
        }

        public Builder setImageLoaderConfig(boolean isConfig) {
            isImageLoaderConfig = isConfig;
            return this;
        }

        public Builder setUmengConfig(boolean isConfig, String appID, String appName) {
            isUmengConfig = isConfig;
            mAppId = appID;
            mAppName = appName;
            return this;
        }

        public Builder setCrashHolder(boolean isconfig) {
            isCrashHandlerConfig = isconfig;
            return this;
        }

        /**
         * The image loader is chosen in this order: a path with a positive icon id, else the
         * supplied configuration, else the defaults from initImageLoader(). For example,
         * setImageLoaderConfig(true, "/img/", 0) has icon 0; with no configuration set, it falls
         * through to the defaults.
         */
        public AppConfigInit builder(Context context) {
            AppConfigInit init = new AppConfigInit();
            init.init(context);
            if (isImageLoaderConfig) {
                if (mImagePath != null && mDefaultImageId > 0) {
                    init.initImageLoader(mImagePath, mDefaultImageId);
                } else if (configuration != null) {
                    init.initImageLoader(configuration);
                } else {
                    init.initImageLoader();
                }
            }
            if (isUmengConfig) {
                init.initUmSDK(mAppId, mAppName);
            }
            if (isCrashHandlerConfig) {
                // A null or empty path leaves CrashConfig unchanged. The paths are set before
                // initCrashHandler so the handler sees them.
                if (StringUtil.isNotEmpty(sdCardPath)) {
                    init.initSdCardPath(sdCardPath);
                }
                init.initCrashHandler();
            }
            return init;
        }

    }
}
