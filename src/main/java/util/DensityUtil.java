package util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen-density conversion plus the small date-text helpers the screens share. Server times
 * arrive as "yyyy-MM-dd HH:mm:ss" text.
 */
public class DensityUtil {

    private static final String TAG = "DensityUtil";
    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

    /** dp to whole pixels with the system display metrics, rounded half up (24dp × 2.75 = 66px). */
    public static int dp2px(float dp) {
        // Uses the system display metrics, not those of a particular context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    /** dp to whole pixels with the given context's display metrics. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Shows a server time to the minute: "2024-09-01 08:30:15" becomes "2024-09-01 08:30". Text in
     * another form is shown as it came; null shows as empty.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            // A new SimpleDateFormat per call, since the class is not thread-safe. Parsing is
            // lenient and reads only a prefix: "2024-13-01 00:00:00" rolls over to January 2025
            // rather than failing.
            Date date = new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /** The current month as "yyyy-MM", the form the month pickers and statistics use. */
    public static String getCurrentMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    /**
     * Milliseconds of a server time; a date without time of day counts from its midnight. Null or
     * unreadable text gives 0.
     */
    public static long parseMillis(String time) {
        if (time == null) {
            return 0L;
        }
        // Order matters: "yyyy-MM-dd" alone would also accept "2024-09-01 08:30:15" by parsing
        // only the date and dropping the time. "2024-09-01 08:30" fails the first form and falls
        // through to its midnight.
        String[] patterns = {SERVER_TIME, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // Read in the device's default time zone.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0L;
    }

    public static void logError(Throwable throwable) {
        // String.valueOf makes a throwable without a message log as "null" instead of passing null
        // text.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
