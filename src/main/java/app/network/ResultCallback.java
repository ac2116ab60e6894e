package app.network;

import com.privevia.network.http.HttpException;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Raw answer of one OkHttp call, delivered by HttpCallback on the request's handler.
 */
public interface ResultCallback {
    /**
     * The body arrives unread; an OkHttp body can be read only once.
     */
    void onResponse(Map headers, ResponseBody body);

    void onError(HttpException e);
}
