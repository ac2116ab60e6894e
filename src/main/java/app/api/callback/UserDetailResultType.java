/*
 * Fastjson type token capturing ApiResult of UserDO, so the generic payload type survives erasure.
 */
package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.UserDO;

public class UserDetailResultType extends TypeReference<ApiResult<UserDO>>{

    public UserDetailResultType(UserApi userApi) {

    }
}
