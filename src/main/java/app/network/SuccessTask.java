/*
 * Runnable that, when run, passes the stored data and response headers to the listener's onSuccess
 * on the executing thread.
 */
package app.network;

import java.util.Map;

/**
 * 数据回调异步任务
 */
public class SuccessTask implements Runnable {
    public final ResponseListener listener;
    public final Object data;
    public final Map headers;

    public SuccessTask(HttpParams params, ResponseListener listener, Object data, Map headers) {
        this.listener = listener;
        this.data = data;
        this.headers=headers;
    }

    @Override
    public void run() {
        listener.onSuccess(data,headers);
    }
}
