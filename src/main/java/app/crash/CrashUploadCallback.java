/*
 * Upload callback that acts only on success: it deletes the saved crash entry from preferences
 * when a callback was supplied. Failures are only logged, and full results are ignored.
 */
package app.crash;

import com.privevia.network.api.smart.ApiResult;

import java.util.Objects;

import callback.ApiCallback;
import util.PrefsUtil;

public class CrashUploadCallback implements ApiCallback<Object> {

    public final CrashReporter.CrashCallback callback;

    /**
     * The reporter argument is not stored; only the callback is kept.
     */
    public CrashUploadCallback(CrashReporter crashReporter, CrashReporter.CrashCallback crashCallback) {
        this.callback = crashCallback;
    }

    @Override
    public void onFail(int code, String errorMsg) {
        log.Logger.d("errorMsg：" + errorMsg);
    }

    @Override
    public void onResult(ApiResult<Object> apiResult) {
    }

    @Override
    public void onSuccess(Object o) {
        CrashReporter.CrashCallback pending = callback;
        if (pending != null) {
            // Throws ClassCastException if the callback is not a CrashCallbackImpl, before the
            // entry is removed.
            Objects.requireNonNull((CrashCallbackImpl) pending);
            String prefsName = "sp_name_crash_info";
            String prefsKey = "sp_key_crash_info";
            PrefsUtil.remove(prefsName, prefsKey);
        }
    }
}
