package api;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;
import model.User;

import app.api.callback.UserApi;

/**
 * Type token so fastjson parses the friend card updateMyFriendInfo answers as ApiResult<User>.
 */
public class RepositoriesCallback extends TypeReference<ApiResult<User>> {

    /**
     * fastjson reads ApiResult<User> from this class's superclass declaration.
     */
    public RepositoriesCallback(UserApi userApi) {

    }
}
