/*
 * System variable types, each pairing a code with a display text; URL is the only type defined.
 */
package com.lc.ibps.api.base.constants;

/**
 * 系统变量类型
 */
public enum VarsEnum {

	URL("url", "地址");

	private final String code;
	private final String text;

	VarsEnum(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
