package com.lc.ibps.base.saas.token;

/**
 * 服务间调用的访问令牌
 */
public interface ITenantTokenService {

	/**
	 * 取本服务调用其他服务用的访问令牌
	 */
	String getAccessToken();
}
