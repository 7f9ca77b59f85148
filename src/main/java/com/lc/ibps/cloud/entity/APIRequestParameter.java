/*
 * One key/value filter pair of a query request, with both parts kept as text.
 */
package com.lc.ibps.cloud.entity;

/**
 * 查询请求参数
 */
public class APIRequestParameter {

	private String key;
	private String value;

	public APIRequestParameter() {
	}

	public APIRequestParameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Renders as key=value and prints null for a missing side, for example "name=null".
		return key + "=" + value;
	}
}
