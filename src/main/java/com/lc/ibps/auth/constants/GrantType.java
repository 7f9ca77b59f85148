package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 第三方授权的授权类型（OAuth2）
 */
public enum GrantType {

	/** 授权码 */
	AUTHORIZATION_CODE("authorization_code"),
	/** 密码 */
	PASSWORD("password"),
	/** 客户端凭证 */
	CLIENT_CREDENTIALS("client_credentials"),
	/** 刷新令牌 */
	REFRESH_TOKEN("refresh_token");

	private final String value;

	GrantType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** 可选的授权类型 */
	public static List<GrantType> getValidStatuses() {
		return Arrays.asList(values());
	}
}
