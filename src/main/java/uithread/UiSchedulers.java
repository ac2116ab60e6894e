/*
 * Wraps a main-looper Handler as an RxJava Scheduler, so work given to main() is posted to the
 * main thread.
 */
package uithread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The main thread as an RxJava scheduler.
 */
public class UiSchedulers {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posts even when already on the main thread, so work runs later, never inline.
            HANDLER.post(command);
        }
    });

    public static Scheduler main() {
        return MAIN;
    }
}
