/*
 * Access scopes for app APIs; anonymous is the only one defined. Each constant carries a stored
 * value and a label, Jackson writes it as an object, and list() returns every constant.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 应用接口的访问范围
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ApiScope {

	ANONYMOUS("anonymous", "匿名访问");

	private final String value;
	private final String label;

	ApiScope(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/** 全部访问范围 */
	public static List<ApiScope> list() {
		return Arrays.asList(values());
	}
}
