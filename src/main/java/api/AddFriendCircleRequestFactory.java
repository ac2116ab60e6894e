package api;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

import com.privevia.user.api.domain.FriendCircleDO;

import app.api.callback.UserApi;

/**
 * Type token so fastjson parses the answer of addFriendCircle as ApiResult<FriendCircleDO>.
 */
public class AddFriendCircleRequestFactory extends TypeReference<ApiResult<FriendCircleDO>> {

    /**
     * fastjson reads the generic type from this class's superclass, so instances carry
     * ApiResult<FriendCircleDO> at run time.
     */
    public AddFriendCircleRequestFactory(UserApi userApi) {

    }
}
