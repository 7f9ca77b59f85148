/*
 * Authorization scopes for third-party clients; api is the only one. Jackson writes each constant
 * as an object of value and label, and getValidStatuses returns all of them.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 第三方授权的作用域
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum Scope {

	API("api", "接口");

	private final String value;
	private final String label;

	Scope(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/** 可选的作用域 */
	public static List<Scope> getValidStatuses() {
		return Arrays.asList(values());
	}
}
