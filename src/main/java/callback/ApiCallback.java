package callback;

import com.privevia.network.api.smart.ApiResult;

/**
 * Receives one BaseApi answer on the main thread: first the whole envelope, then either the data
 * of a success or the code and message of a failure.
 */
public interface ApiCallback<T> {
    /**
     * This is called first, for success and failure alike.
     */
    void onResult(ApiResult<T> result);

    void onSuccess(T data);

    void onFail(int code, String msg);
}
