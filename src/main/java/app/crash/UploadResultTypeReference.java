/*
 * Fastjson type token capturing ApiResult<Object> for response parsing; the constructor ignores
 * its argument.
 */
package app.crash;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

public class UploadResultTypeReference extends TypeReference<ApiResult<Object>> {
    public UploadResultTypeReference(CrashReporter crashReporter) {
    }
}
