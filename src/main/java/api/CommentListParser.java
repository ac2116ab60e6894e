package api;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

import java.util.List;

import model.UserComment;

import app.api.callback.UserApi;

/**
 * Type token so fastjson parses a post's comments as ApiResult<List<UserComment>>.
 */
public class CommentListParser extends TypeReference<ApiResult<List<UserComment>>> {

    /**
     * fastjson reads the generic type from this class's superclass, keeping List<UserComment> at
     * run time.
     */
    public CommentListParser(UserApi userApi) {

    }
}
