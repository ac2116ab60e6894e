/*
 * Turns the payment server's raw answer into an Alipay order string for a PaymentCallback:
 * onResponse reads the body and parses it as ApiResult<String>, then chooses success or error, and
 * onError reports transport failures. Each path ends in one call on the callback.
 */
package app.api.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.network.http.HttpException;

import android.text.TextUtils;

import java.util.Map;

import app.network.ResultCallback;
import okhttp3.ResponseBody;

/**
 * Reads an Alipay order string (ApiResult<String>, the orderInfo for PayTask.payV2) from the
 * payment server's answer.
 */
public class AliPaymentResponseHandler implements ResultCallback {
    public final PaymentRequester.PaymentCallback<String> callback;

    /**
     * The requester is not kept; only the callback is stored.
     */
    public AliPaymentResponseHandler(PaymentRequester requester, PaymentRequester.PaymentCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Map headers, ResponseBody body) {
        ApiResult<String> result;
        // Any failure while reading or parsing the body, such as malformed JSON, ends as a null
        // result instead of an exception.
        try {
            result = JSON.parseObject(body.string(), new TypeReference<ApiResult<String>>() {});
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            callback.onError("数据解析失败");
        } else if (result.isSuccess() && !TextUtils.isEmpty(result.data)) {
            callback.onSuccess(result.data);
        } else {
            callback.onError(result.msg);
        }
    }

    @Override
    public void onError(HttpException e) {
        // Only the exception's message reaches the pay screen.
        callback.onError(e.getMessage());
    }
}
