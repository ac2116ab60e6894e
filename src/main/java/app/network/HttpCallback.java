/*
 * Receives OkHttp call results on a network thread and reposts them to the HttpParams handler, so
 * the ResultCallback runs on that handler's thread. Canceled calls are dropped with only a log
 * line, non-success status codes become an HttpException carrying the code, and successful bodies
 * are buffered before the hand-off.
 */
package app.network;

import android.util.Log;

import com.privevia.network.http.HttpException;

import java.io.IOException;
import java.util.Map;

import httputil.UrlBuilder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpCallback implements Callback {
        public final HttpParams host;
        public final ResultCallback callback;

        public HttpCallback(final HttpParams host, final ResultCallback callback) {
            this.host = host;
            this.callback = callback;
        }

        @Override
        public void onFailure(final Call call, final IOException e) {
            Log.e("http", "http onFialure Exception:" + e.getMessage());
            if (call.isCanceled()) {
                Log.e("http", "call is canceled");
                return;
            }
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new HttpException(e));
                }
            });
        }

        @Override
        public void onResponse(final Call call, final Response response) throws IOException {
            if (call.isCanceled()) {
                Log.e("http", "call is canceled");
                // The response is closed on every early return to release its connection.
                response.close();
                return;
            }
            if (!response.isSuccessful()) {
                host.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new HttpException("http request error and error code is "+response.code()));
                    }
                });
                response.close();
                return;
            }
            // The body is read fully here on the network thread and rewrapped in memory, because
            // the original stream can be consumed only once and string() closes it; the in-memory
            // copy can then be read later on the handler thread.
            final ResponseBody responseBody = ResponseBody.create(response.body().contentType(), response.body().string());
            final Map headers = UrlBuilder.headersToMap(response.headers());
            host.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(headers, responseBody);
                }
            });
        }
    }
