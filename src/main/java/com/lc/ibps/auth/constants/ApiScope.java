package com.lc.ibps.auth.constants;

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
}
