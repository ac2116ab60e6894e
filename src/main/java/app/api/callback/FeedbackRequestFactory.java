package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

/**
 * Type token so fastjson parses the unread-feedback count as ApiResult<Integer>.
 */
public class FeedbackRequestFactory extends TypeReference<ApiResult<Integer>> {

    /**
     * fastjson reads ApiResult<Integer> from this class's superclass declaration.
     */
    public FeedbackRequestFactory(UserApi userApi) {

    }
}
