package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main-thread handler and a small background pool, shared by the screens: work goes to
 * {@link #executor}, results come back through {@link #post}.
 */
public class UiHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most three threads run at once and further tasks queue; the pool is never shut down here.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
