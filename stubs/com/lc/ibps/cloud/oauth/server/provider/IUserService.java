/*
 * 替身：代替登录（OAuth）服务器的用户服务接口（实现见同目录 UserServiceStub）。
 * 本仓库不含登录服务器；这里只有本服务调用的清除缓存两项。
 */
package com.lc.ibps.cloud.oauth.server.provider;

import com.lc.ibps.cloud.entity.APIResult;

public interface IUserService {

	/**
	 * 清除登录服务器中该用户的用户信息缓存
	 */
	APIResult<Void> cleanUserCache(String clientAccessToken, String accessToken, String userId);

	/**
	 * 清除登录服务器中该用户的令牌缓存
	 */
	APIResult<Void> cleanTokenCache(String clientAccessToken, String accessToken, String userId);
}
