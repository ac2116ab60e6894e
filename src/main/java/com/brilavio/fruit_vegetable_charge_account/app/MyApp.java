package com.brilavio.fruit_vegetable_charge_account.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.b_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

import user.account.TrackUploader;
import user.account.UserSession;
import compare.CacheKeyComparator;
import config.AppConfig;
import app.crash.CrashHandler;
import decode.DefaultImageDecoder;
import disk.ImageDiskCache;
import disklru.SizeLimitedDiskCache;
import diskunlimited.UnboundedDiskCache;
import http.HttpManager;
import imageloader.ConfigurationFactory;
import imageloader.LoaderConfiguration;
import imageloader.LoaderEngine;
import memory.SizeLimitedMemoryCache;
import memorykey.KeyMatchingMemoryCache;
import naming.CacheNameGenerator;
import app.prefs.AppConfigUtil;
import app.prefs.PreferenceCrypto;
import storage.StorageHelper;
import util.PrefsUtil;

public class MyApp extends Application {

    public static Context instance;

    public static void initImageLoader() {
        LoaderConfiguration.Builder build = new LoaderConfiguration.Builder(instance);
        if (build.taskExecutor != null || build.taskExecutorForCachedImages != null) {
            b_2.x(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        build.threadPoolSize = 3;
        build.denyCacheImageMultipleSizesInMemory = true;
        AppConfigUtil fileNameGenerator = new AppConfigUtil();
        if (build.diskCache != null) {
            b_2.x(5, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        build.diskCacheFileNameGenerator = fileNameGenerator;
        if (build.diskCache != null) {
            b_2.x(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // Worked number: 50 * 1024 * 1024 = 52428800 bytes; a value above zero selects the
        // size-limited disk cache.
        build.diskCacheSize = 50 * 1024 * 1024;
        QueueProcessingType processingType = QueueProcessingType.LIFO;
        if (build.taskExecutor != null || build.taskExecutorForCachedImages != null) {
            b_2.x(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        build.tasksProcessingOrder = processingType;
        ImageLoader imageLoader = ImageLoader.getInstance();

        // fill the remaining defaults of the configuration
        if (build.taskExecutor == null) {
            // Both executors share the same pool size and processing order, so values set on the
            // builder must be final before this point.
            build.taskExecutor = ConfigurationFactory.createExecutor(3, build.threadPoolSize, build.tasksProcessingOrder);
        } else {
            build.customExecutor = true;
        }
        if (build.taskExecutorForCachedImages == null) {
            build.taskExecutorForCachedImages = ConfigurationFactory.createExecutor(3, build.threadPoolSize, build.tasksProcessingOrder);
        } else {
            build.customExecutorForCachedImages = true;
        }
        if (build.diskCache == null) {
            if (build.diskCacheFileNameGenerator == null) {
                build.diskCacheFileNameGenerator = new b_2();
            }
            Context context = build.context;
            CacheNameGenerator nameGenerator = build.diskCacheFileNameGenerator;
            long cacheSize = build.diskCacheSize;
            File cacheDir = StorageHelper.getCacheDirectory(context, false);
            File imagesDir = new File(cacheDir, "uil-images");
            // When the subdirectory can neither be found nor created, images go straight into the
            // cache directory.
            if (!imagesDir.exists() && !imagesDir.mkdir()) {
                imagesDir = cacheDir;
            }
            ImageDiskCache diskCache = null;
            if (cacheSize > 0L) {
                File reserveBaseDir = StorageHelper.getCacheDirectory(context, true);
                File reserveDir = new File(reserveBaseDir, "uil-images");
                if (!reserveDir.exists() && !reserveDir.mkdir()) {
                    reserveDir = reserveBaseDir;
                }
                try {
                    // The size-limited cache can throw while opening its directory; on failure the
                    // cache stays null and the unbounded cache below takes over.
                    diskCache = new SizeLimitedDiskCache(reserveDir, imagesDir, nameGenerator, cacheSize, 0);
                } catch (IOException e) {
                    b_2.k(e);
                }
            }
            // no size limit, or the size-limited cache could not be created
            if (diskCache == null) {
                File reserveBaseDir = StorageHelper.getCacheDirectory(context, true);
                diskCache = new UnboundedDiskCache(reserveBaseDir, imagesDir, nameGenerator);
            }
            build.diskCache = diskCache;
        }
        if (build.memoryCache == null) {
            Context context = build.context;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // 0x100000: the app runs with a large heap
            if ((context.getApplicationInfo().flags & 0x100000) != 0) {
                memoryClass = activityManager.getLargeMemoryClass();
            }
            // Worked number: a memory class of 64 MB gives 64 * 1048576 / 8 = 8388608 bytes, one
            // eighth of the per-app heap limit.
            build.memoryCache = new SizeLimitedMemoryCache(memoryClass * 1048576 / 8);
        }
        if (build.denyCacheImageMultipleSizesInMemory) {
            // Runs after the memory cache exists, so the wrapper always has a cache to delegate
            // to; with the flag set true above this wrapping always happens.
            build.memoryCache = new KeyMatchingMemoryCache(build.memoryCache, new CacheKeyComparator());
        }
        if (build.downloader == null) {
            Context context = build.context;
            build.downloader = new BaseImageDownloader(context);
        }
        if (build.decoder == null) {
            build.decoder = new DefaultImageDecoder(false);
        }
        if (build.defaultDisplayImageOptions == null) {
            build.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
        }
        // The configuration is built from the builder at this moment; later changes to the builder
        // do not reach the loader.
        LoaderConfiguration configuration = new LoaderConfiguration(build, null);
        // Only the first configuration is kept; a second call just logs and leaves the existing
        // engine in place.
        synchronized (imageLoader) {
            if (imageLoader.configuration == null) {
                b_2.h("Initialize ImageLoader with configuration");
                imageLoader.engine = new LoaderEngine(configuration);
                imageLoader.configuration = configuration;
            } else {
                b_2.x(5, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        PreferenceCrypto.context = getApplicationContext();

        AppConfigUtil.appId = "YOUR_WECHAT_APP_ID";
        AppConfigUtil.appSecret = "YOUR_WECHAT_APP_SECRET";
        HttpManager.initHttp(instance, false, 300);

        TrackUploader.uploadTrack("OPEN_APP");
        int appFlag = AppConfig.flag;
        // privacy policy
        boolean hasAgreePolicy = PrefsUtil.getBoolean("privacy_policy", "is_agree", false);
        // The image loader starts only after the privacy policy is agreed; until then ImageLoader
        // has no configuration.
        if (hasAgreePolicy) {
            initImageLoader();
        }
        // Empty strings are used when nobody is logged in, so the crash handler never receives
        // null user fields.
        String userId = "";
        String phone = "";
        if (UserSession.isLoggedIn()) {
            userId = String.valueOf(UserSession.getLoginUser().getId());
            phone = String.valueOf(UserSession.getLoginUser().getPhone());
        }
        if (CrashHandler.instance == null) {
            CrashHandler.instance = new CrashHandler();
        }
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.userId = userId;
        crashHandler.phone = phone;
        crashHandler.context = this;
        // The previous default handler is saved before replacing it, so the crash handler can hand
        // exceptions back to it.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}
