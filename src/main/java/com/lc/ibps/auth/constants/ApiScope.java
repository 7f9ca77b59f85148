package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 应用接口的访问范围
 */
public enum ApiScope {

	/** 匿名访问 */
	ANONYMOUS("anonymous");

	private final String value;

	ApiScope(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** 全部访问范围 */
	public static List<ApiScope> list() {
		return Arrays.asList(values());
	}
}
