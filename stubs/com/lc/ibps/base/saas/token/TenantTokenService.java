/*
 * 替身：代替登录（OAuth）服务器为本服务（如定时任务调用地址）发放访问令牌。
 * 本仓库不含登录服务器；与 AccessTokenResolver 一样令牌即用户账号：取设置 ibps.quartz.account（默认 admin）
 * 的账号，该账号在用户表中时即为令牌，不在时取令牌失败。
 */
package com.lc.ibps.base.saas.token;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.cloud.oauth.client.AccessTokenResolver;

@Component
public class TenantTokenService implements ITenantTokenService {

	private AccessTokenResolver accessTokenResolver;
	@Autowired
	public void setAccessTokenResolver(AccessTokenResolver accessTokenResolver) {
		this.accessTokenResolver = accessTokenResolver;
	}

	@Override
	public String getAccessToken() {
		String account = AppUtil.getProperty("ibps.quartz.account", "admin");
		if (accessTokenResolver.resolve(account) == null) {
			throw new BaseException(StateEnum.ILLEGAL_TOKEN_RESPONSE_EMPTY.getCode(), StateEnum.ILLEGAL_TOKEN_RESPONSE_EMPTY.getText());
		}
		return account;
	}
}
