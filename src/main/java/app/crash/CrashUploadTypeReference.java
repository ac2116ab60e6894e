/*
 * Fastjson type token for ApiResult<Object>, passed to CrashReporter.execute; the constructor
 * ignores its argument.
 */
package app.crash;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

public class CrashUploadTypeReference extends TypeReference<ApiResult<Object>> {
    public CrashUploadTypeReference(CrashReporter crashReporter) {
    }
}
