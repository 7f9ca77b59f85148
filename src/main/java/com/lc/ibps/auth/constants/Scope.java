package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 第三方授权的作用域
 */
public enum Scope {

	/** 接口 */
	API("api");

	private final String value;

	Scope(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/** 可选的作用域 */
	public static List<Scope> getValidStatuses() {
		return Arrays.asList(values());
	}
}
