package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

import pagedata.PageResult;
import pagedata.PageTotal;

/**
 * Type token that keeps the nested PageResult<PageTotal> generic type for fastjson parsing.
 */
public class PagedResultType extends TypeReference<ApiResult<PageResult<PageTotal>>> {

    public PagedResultType(UserApi userApi) {

    }
}
