/*
 * Who an API can be granted to: a user, a role, a resource or a third-party client. The value is
 * what AuthAppApi.resSynToRole stores in GRANT_TYPE_ of IBPS_AUTH_API_GRANT. Jackson writes each
 * constant as an object of value and label.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 接口授权类型：授权给用户（账号）、角色（别名）、资源（别名）或第三方（标识）
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ApiGrantType {

	USER("user", "用户"),
	ROLE("role", "角色"),
	RES("res", "资源"),
	CLIENT("client", "第三方");

	private final String value;
	private final String label;

	ApiGrantType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/** 全部授权类型 */
	public static List<ApiGrantType> list() {
		return Arrays.asList(values());
	}
}
