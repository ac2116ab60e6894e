package app.api.callback;

import app.network.HttpCallback;
import app.network.HttpParams;
import app.network.OkHttpProvider;
import app.network.ResultCallback;

/**
 * Asks the payment server for a WeChat or Alipay order. The answer text goes unparsed to a
 * handler (WxPaymentResponseHandler, AliPaymentResponseHandler) on the main thread.
 */
public class PaymentRequester {

    /** The pay screen's side: the order to hand to the payment SDK, or the reason there is none. */
    public interface PaymentCallback<T> {
        /**
         * This receives the order in the form the matching payment SDK takes.
         */
        void onSuccess(T data);

        /**
         * msg may be null when the server gave no reason.
         */
        void onError(String msg);
    }

    public void requestString(HttpParams params, ResultCallback handler) {
        // enqueue returns at once and the call runs on OkHttp's dispatcher. The handler is reached
        // later through HttpCallback, which also holds the params.
        OkHttpProvider.getClient().newCall(params.build()).enqueue(new HttpCallback(params, handler));
    }
}
