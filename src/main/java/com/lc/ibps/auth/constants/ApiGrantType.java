package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 接口授权类型：授权给用户（账号）、角色（别名）、资源（别名）或第三方（标识）
 */
public enum ApiGrantType {

	/** 用户 */
	USER("user"),
	/** 角色 */
	ROLE("role"),
	/** 资源 */
	RES("res"),
	/** 第三方 */
	CLIENT("client");

	private final String value;

	ApiGrantType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** 全部授权类型 */
	public static List<ApiGrantType> list() {
		return Arrays.asList(values());
	}
}
