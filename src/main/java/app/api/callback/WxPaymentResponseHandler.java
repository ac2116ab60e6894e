/*
 * Turns the payment server's raw answer into a WeChat Pay order for a PaymentCallback: onResponse
 * reads the body and parses it as ApiResult<WXPaymentInfo>, then chooses success or error, and
 * onError reports transport failures. Each path ends in one call on the callback.
 */
package app.api.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.network.http.HttpException;
import com.privevia.user.payment.WXPaymentInfo;

import java.util.Map;

import app.network.ResultCallback;
import okhttp3.ResponseBody;

/**
 * Reads a WeChat Pay order (ApiResult<WXPaymentInfo>) from the payment server's answer.
 */
public class WxPaymentResponseHandler implements ResultCallback {
    public final PaymentRequester.PaymentCallback<WXPaymentInfo> callback;

    /**
     * The requester is not kept; only the callback is stored.
     */
    public WxPaymentResponseHandler(PaymentRequester requester, PaymentRequester.PaymentCallback<WXPaymentInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Map headers, ResponseBody body) {
        ApiResult<WXPaymentInfo> result;
        // Any failure while reading or parsing the body, such as malformed JSON, becomes a null
        // result instead of an exception.
        try {
            result = JSON.parseObject(body.string(), new TypeReference<ApiResult<WXPaymentInfo>>() {});
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            callback.onError("数据解析失败");
        } else if (result.isSuccess() && result.data != null) {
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
