/*
 * Handles uncaught exceptions by rendering the failing thread's name and stack trace, plus each
 * chained cause, into one string. That string is logged, saved to preferences, and uploaded on a
 * background executor together with user, app and device details. The crashing thread then waits
 * three seconds and passes the exception to defaultHandler, which must be assigned beforehand, as
 * must context. userId and userPhone start as empty strings.
 */
package app.crash;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

import app.prefs.PreferenceCrypto;
import app.network.HttpParams;
import util.AppInfoHelper;
import util.DeviceInfoUtil;
import util.PrefsUtil;
import util.UiHandler;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public String userId = "";
    public String userPhone = "";

    public CrashHandler() {
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        String threadName = thread.getName();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();

        // Walks the cause chain, appending each cause's trace after the top-level one until
        // getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        // Closing flushes the PrintWriter, so stringWriter holds the complete text before it is
        // read.
        printWriter.close();
        // For a thread named main this yields 【main】: followed by the trace text.
        String crashInfo = "【" + threadName + "】: " + stringWriter.toString();
        log.Logger.d("uncaughtException：" + crashInfo);

        String deviceInfo = DeviceInfoUtil.getDeviceInfo(context);
        String prefsName = "sp_name_crash_info";
        String prefsKey = "sp_key_crash_info";

        // Saved before the upload starts, so the trace stays in preferences if the upload fails or
        // the process ends first.
        PrefsUtil.putString(prefsName, prefsKey, crashInfo);
        // Upload in the background; the stored crash info is cleared once the upload succeeds
        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                CrashReporter reporter = new CrashReporter();
                CrashHandler handler = CrashHandler.this;
                String id = handler.userId;
                String phone = handler.userPhone;
                String info = crashInfo;
                String device = deviceInfo;
                HttpParams request = HttpParams.create(reporter.uploadUrl);
                String packageName = AppInfoHelper.getPackageName(PreferenceCrypto.appContext);
                String appName = AppInfoHelper.getAppName(PreferenceCrypto.appContext);
                String versionCode = String.valueOf(AppInfoHelper.getVersionCode(PreferenceCrypto.appContext));
                String versionName = AppInfoHelper.getVersionName(PreferenceCrypto.appContext);
                // Empty strings are sent when userId or userPhone were never assigned.
                request.addParam("user_id", id);
                request.addParam("user_phone", phone);
                request.addParam("app_package", packageName);
                request.addParam("app_name", appName);
                request.addParam("version_code", versionCode);
                request.addParam("version_name", versionName);
                request.addParam("crash_info", info);
                request.addParam("device_info", device);
                // Only a successful result deletes the saved entry; a failed one leaves it in
                // place.
                if (reporter.execute(request, new CrashUploadTypeReference(reporter)).isSuccess()) {
                    PrefsUtil.remove("sp_name_crash_info", "sp_key_crash_info");
                    log.Logger.d("uncaughtException：上传成功了！！！");
                }
            }
        };
        UiHandler.executor.execute(uploadTask);

        try {
            // Holds the crashing thread for 3000 ms so the queued upload can run before the
            // default handler takes over.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Passes the exception on; a null defaultHandler here throws NullPointerException.
        defaultHandler.uncaughtException(thread, throwable);
    }
}
