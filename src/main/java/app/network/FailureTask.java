/*
 * Runnable that, when run, hands the stored HttpException to the listener's onError on whatever
 * thread executes it.
 */
package app.network;

import com.privevia.network.http.HttpException;

/**
 * 异常回调异步任务
 */
public class FailureTask implements Runnable {
    public final ResponseListener listener;
    public final HttpException error;

    public FailureTask(HttpParams params, ResponseListener listener, HttpException error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.onError(error);
    }
}
