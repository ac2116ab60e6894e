package network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.network.http.HttpException;

import java.util.Map;

import app.network.HttpCallback;
import app.network.HttpParams;
import app.network.OkHttpProvider;
import app.network.ResultCallback;
import callback.ApiCallback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends HttpParams requests with the shared OkHttp client and unwraps the ApiResult envelope.
 * A transport failure, a non-2xx status or an unreadable answer is reported as code -1.
 */
public class BaseApi {

    /** Sends in the background; the callback runs on the params' handler (the main thread). */
    public <T> void request(HttpParams params, final TypeReference<ApiResult<T>> typeRef, final ApiCallback<T> callback) {
        OkHttpProvider.getClient().newCall(params.build()).enqueue(new HttpCallback(params, new ResultCallback() {
            @Override
            public void onResponse(Map headers, ResponseBody body) {
                ApiResult<T> result;
                try {
                    // The body is read once. A parse exception and a null result both end as the
                    // -1 parse failure below.
                    result = JSON.parseObject(body.string(), typeRef);
                } catch (Exception e) {
                    result = null;
                }
                deliver(result == null ? new ApiResult<T>(-1, "数据解析失败") : result, callback);
            }

            @Override
            public void onError(HttpException e) {
                deliver(new ApiResult<T>(-1, e.getMessage()), callback);
            }
        }));
    }

    /** Sends and waits for the answer on the calling thread; never returns null. */
    public <T> ApiResult<T> execute(HttpParams params, TypeReference<ApiResult<T>> typeRef) {
        // Try-with-resources closes the response, and with it the body, on every path, including
        // the early non-2xx return.
        try (Response response = OkHttpProvider.getClient().newCall(params.build()).execute()) {
            if (!response.isSuccessful()) {
                return new ApiResult<T>(-1, "http request error and error code is " + response.code());
            }
            // This is parsed only after a 2xx status. Any exception here, including one from a
            // null body, becomes code -1 in the catch.
            ApiResult<T> result = JSON.parseObject(response.body().string(), typeRef);
            return result == null ? new ApiResult<T>(-1, "数据解析失败") : result;
        } catch (Exception e) {
            return new ApiResult<T>(-1, String.valueOf(e.getMessage()));
        }
    }

    private static <T> void deliver(ApiResult<T> result, ApiCallback<T> callback) {
        // A null callback drops the result, but the request has still been sent.
        if (callback == null) {
            return;
        }
        // onResult hears every outcome first, then exactly one of onSuccess or onFail follows.
        callback.onResult(result);
        if (result.isSuccess()) {
            callback.onSuccess(result.data);
        } else {
            callback.onFail(result.code, result.msg);
        }
    }
}
