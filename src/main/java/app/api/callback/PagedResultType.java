package app.api.callback;

import com.alibaba.fastjson.TypeReference;
import com.privevia.network.api.smart.ApiResult;

import com.brilavio.fruit_vegetable_charge_account.api.PageResultDO;
import com.privevia.user.api.domain.FriendCircleDO;

/**
 * Type token that keeps the nested PageResultDO<FriendCircleDO> generic type for fastjson parsing.
 */
public class PagedResultType extends TypeReference<ApiResult<PageResultDO<FriendCircleDO>>> {

    public PagedResultType(UserApi userApi) {

    }
}
