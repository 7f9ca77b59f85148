/*
 * 替身：代替登录（OAuth）服务器的用户服务（IUserService）。
 * 登录替身 AccessTokenResolver 每次请求都从用户表读用户，不缓存用户与令牌，
 * 所以清除缓存无事可做：用户 id 为空时答失败，否则答成功并在信息中写明清除的是哪个用户。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;

@Component
public class UserServiceStub implements IUserService {

	@Override
	public APIResult<Void> cleanUserCache(String clientAccessToken, String accessToken, String userId) {
		return clean("用户信息", userId);
	}

	@Override
	public APIResult<Void> cleanTokenCache(String clientAccessToken, String accessToken, String userId) {
		return clean("令牌", userId);
	}

	private APIResult<Void> clean(String what, String userId) {
		APIResult<Void> result = new APIResult<Void>();
		if (StringUtil.isEmpty(userId)) {
			result.setState(StateEnum.ERROR.getCode());
			result.setMessage("用户id为空");
		} else {
			result.setMessage(StringUtil.build("已清除用户 ", userId, " 的", what, "缓存"));
		}
		return result;
	}
}
