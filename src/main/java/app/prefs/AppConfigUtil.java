package app.prefs;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import calc.Cipher;

/**
 * App-wide settings and small shared helpers: the WeChat credentials MyApp sets at start, a
 * double-tap guard, money sums, the download folder, quiet stream closing and the reminder time
 * text.
 */
public class AppConfigUtil {

    /** WeChat open-platform app id and secret, set by MyApp.onCreate. */
    public static String appId;
    public static String appSecret;

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_MILLIS = 1000L;
    private static long lastClickTime;

    /**
     * True when called again within a second of the last accepted tap; the first tap is accepted
     * and remembered, so a double tap submits once.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no tap yet; elapsedRealtime ignores clock changes, so setting the time cannot
        // block or free taps.
        if (lastClickTime != 0L && now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        // Only accepted taps restart the window; rejected ones do not extend it, so steady tapping
        // gets through once a second.
        lastClickTime = now;
        return false;
    }

    /** a + b on decimal strings (two decimals, half up); a null amount counts as 0. */
    public static double add(Double a, Double b) {
        // Plain double addition gives 0.1 + 0.2 = 0.30000000000000004; the sum is taken on the
        // decimal strings instead.
        return Double.parseDouble(Cipher.add(String.valueOf(a), String.valueOf(b)));
    }

    /** a - b on decimal strings (two decimals, half up); a null amount counts as 0. */
    public static double subtract(Double a, Double b) {
        return Double.parseDouble(Cipher.subtract(String.valueOf(a), String.valueOf(b)));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Full path for a downloaded file of this name in the app's download folder (external app
     * files "Download", or internal files "Download" when external storage is absent). The folder
     * is created if needed.
     */
    public static String getDownloadPath(String name) {
        // PreferenceCrypto.appContext must be set before the first call.
        Context context = PreferenceCrypto.appContext;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /** Reminder start time as shown in the lists, e.g. "2024-09-01 08:30". */
    public static String formatTime(long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the device's time
        // zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutput(OutputStream out) {
        closeQuietly(out);
    }

    public static void flushOutput(OutputStream out) {
        // OutputStream always implements Flushable, so this check only filters out null.
        if (out instanceof Flushable) {
            try {
                out.flush();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // Close failures are swallowed so cleanup never hides the outcome of the work
                // before it.
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
