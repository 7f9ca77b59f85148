/*
 * OAuth2 grant types a third-party client may use, each storing the standard grant_type string
 * with a label. Jackson writes each constant as an object, and getValidStatuses returns all four
 * grant types in declaration order.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 第三方授权的授权类型（OAuth2）
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum GrantType {

	AUTHORIZATION_CODE("authorization_code", "授权码"),
	PASSWORD("password", "密码"),
	CLIENT_CREDENTIALS("client_credentials", "客户端凭证"),
	REFRESH_TOKEN("refresh_token", "刷新令牌");

	private final String value;
	private final String label;

	GrantType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/** 可选的授权类型 */
	public static List<GrantType> getValidStatuses() {
		return Arrays.asList(values());
	}
}
