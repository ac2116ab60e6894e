/*
 * Sets up process-wide state when the application starts. It stores the application context in
 * static fields and configures the HTTP layer. It records an app-open event, and it configures the
 * image loader only if the user has already agreed to the privacy policy. It then installs a crash
 * handler that carries the logged-in user's id and phone. initImageLoader reads the static
 * instance, so it works only after onCreate has assigned it.
 */
package com.brilavio.fruit_vegetable_charge_account.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import user.account.TrackUploader;
import user.account.UserSession;
import config.AppConfig;
import app.crash.CrashHandler;
import app.http.HttpManager;
import app.prefs.AppConfigUtil;
import app.prefs.PreferenceCrypto;
import util.PrefsUtil;

public class MyApp extends Application {

    /**
     * Null until onCreate runs; initImageLoader builds its configuration from it.
     */
    public static Context instance;

    public static void initImageLoader() {
        // Worked number: 50 * 1024 * 1024 = 52428800 bytes for the size-limited disk cache; the
        // memory cache defaults to one eighth of the per-app heap limit.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(instance)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Only the first configuration is kept; a second call just logs.
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        PreferenceCrypto.appContext = getApplicationContext();

        AppConfigUtil.appId = "YOUR_WECHAT_APP_ID";
        AppConfigUtil.appSecret = "YOUR_WECHAT_APP_SECRET";
        HttpManager.initHttp(instance, false, 300);

        TrackUploader.uploadTrack("OPEN_APP");
        int appFlag = AppConfig.flag;
        // privacy policy
        boolean hasAgreePolicy = PrefsUtil.getBoolean("privacy_policy", "is_agree", false);
        if (hasAgreePolicy) {
            initImageLoader();
        }
        // Empty strings when no one is logged in, so the crash handler never receives null for
        // these fields.
        String userId = "";
        String phone = "";
        if (UserSession.isLoggedIn()) {
            userId = String.valueOf(UserSession.getLoginUser().getId());
            phone = String.valueOf(UserSession.getLoginUser().getPhone());
        }
        // Reuses an existing handler object rather than replacing it with a second one.
        if (CrashHandler.instance == null) {
            CrashHandler.instance = new CrashHandler();
        }
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.userId = userId;
        crashHandler.userPhone = phone;
        crashHandler.context = this;
        // The current default handler is stored before being replaced, so it is not lost once
        // crashHandler is installed.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}
