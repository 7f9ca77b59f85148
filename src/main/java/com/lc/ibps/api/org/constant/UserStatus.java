/*
 * Lifecycle states of a user account, each stored as its value string with a display label.
 * Jackson writes each constant as an object of value and label, not as the enum name.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 用户状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum UserStatus {

	ACTIVED("actived", "激活"),
	INACTIVE("inactive", "未激活"),
	LOCKED("locked", "锁定"),
	DISABLED("disabled", "禁用"),
	DELETED("deleted", "删除"),
	EXPIRED("expired", "过期");

	private final String value;
	private final String label;

	UserStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
