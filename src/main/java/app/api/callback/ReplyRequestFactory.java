package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;
import com.privevia.user.api.domain.FeedbackDo;

import java.util.List;

/**
 * Type token so fastjson parses the user's feedback list as ApiResult<List<FeedbackDo>>.
 */
public class ReplyRequestFactory extends TypeReference<ApiResult<List<FeedbackDo>>> {

    /**
     * fastjson reads ApiResult<List<FeedbackDo>> from this class's superclass declaration.
     */
    public ReplyRequestFactory(UserApi userApi) {

    }
}
