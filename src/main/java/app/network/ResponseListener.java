package app.network;

import com.privevia.network.http.HttpException;

import java.util.Map;

/**
 * Parsed answer of one request, delivered by SuccessTask or FailureTask.
 */
public interface ResponseListener {
    /**
     * Data arrives already parsed, together with the response headers.
     */
    void onSuccess(Object data, Map headers);

    /**
     * Failures arrive here as an HttpException instead of being thrown.
     */
    void onError(HttpException e);
}
