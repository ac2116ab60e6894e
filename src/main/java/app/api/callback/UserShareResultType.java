/*
 * Fastjson type token capturing ApiResult of UserShareDO, so the generic payload type survives
 * erasure.
 */
package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.UserShareDO;

public class UserShareResultType extends TypeReference<ApiResult<UserShareDO>>{

    public UserShareResultType(UserApi userApi) {

    }
}
