package util;

/**
 * Shows one toast through a {@link ToastUtil.Toaster}; posted to the toaster's handler so it runs
 * on the main thread. The duration is a {@link android.widget.Toast} length (0 short, 1 long).
 */
public class ToastRunnable implements Runnable {
    public final ToastUtil.Toaster toaster;
    public final String message;
    public final int duration;

    public ToastRunnable(ToastUtil.Toaster toaster, String message, int duration) {
        this.toaster = toaster;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Toaster.show must run on the main thread, which holds only because this runnable is
        // posted to the toaster's handler.
        toaster.show(message, duration);
    }
}
