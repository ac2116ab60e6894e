/*
 * Stands in for the Alipay SDK's result and log helpers that the first commit calls under the one
 * name common.DensityUtil (network/NetworkInfoCallback, network/NetworkInfoHelper) and that
 * compat/LegacyBase extends. The served SDK (alipaysdk-android 15.8.40) keeps them as two shrunk
 * internal classes, so no single served class fits.
 */
package common;

import android.util.Log;

public class DensityUtil {

    private static final String TAG = "AlipaySdk";

    /** The SDK's result text, e.g. "resultStatus={9000};memo={...};result={...}". */
    public static String buildResult(int resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /** Logs a caught error; the caller carries on. */
    public static void handleError(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }
}
