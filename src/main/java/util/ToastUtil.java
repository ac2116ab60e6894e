package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.prefs.PreferenceCrypto;

/**
 * Plain toasts over the application context. Every show call is posted to the main thread, so
 * callers on worker threads (payment runnables, downloads) can use it as well. The level names
 * (error, warning, success, ...) only differ in duration: they all show the same plain toast.
 */
public class ToastUtil {

    public static void show(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showInfo(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showNotice(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        post(msg, Toast.LENGTH_LONG);
    }

    public static void showWarning(String msg) {
        post(msg, Toast.LENGTH_LONG);
    }

    public static void showError(String msg) {
        post(msg, Toast.LENGTH_LONG);
    }

    /**
     * A new runnable per call; even on the main thread the toast appears only after the current
     * message finishes.
     */
    private static void post(String msg, int duration) {
        Toaster toaster = Toaster.getInstance();
        toaster.handler.post(new ToastRunnable(toaster, msg, duration));
    }

    /**
     * Holds the main-thread handler and the last toast, which is cancelled when a new one comes so
     * quick taps do not queue a row of toasts.
     */
    public static class Toaster {
        private static Toaster instance;

        /**
         * Main looper, so every show runs on the UI thread whichever thread posted it.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        private Toast current;

        /**
         * Synchronized because post may be called first from a worker thread.
         */
        public static synchronized Toaster getInstance() {
            if (instance == null) {
                instance = new Toaster();
            }
            return instance;
        }

        /** Must run on the main thread; an empty text or a missing app context shows nothing. */
        public void show(String msg, int duration) {
            Context context = PreferenceCrypto.appContext;
            if (context == null || msg == null || msg.length() == 0) {
                return;
            }
            // current is touched only on the main thread, so it needs no lock.
            if (current != null) {
                current.cancel();
            }
            // Any duration other than LENGTH_LONG (1) is shown short, since Toast takes only these
            // two.
            current = Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            current.show();
        }
    }
}
