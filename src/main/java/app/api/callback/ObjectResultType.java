/*
 * Fastjson type token that captures ApiResult of Object despite generic erasure.
 */
package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

public class ObjectResultType extends TypeReference<ApiResult<Object>> {

    public ObjectResultType(UserApi userApi) {

    }
}
