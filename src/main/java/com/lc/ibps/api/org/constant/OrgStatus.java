/*
 * Enabled and disabled states of an organization, each with a stored value and a label. Because of
 * JsonFormat OBJECT, Jackson writes each constant as an object of its properties rather than as
 * its name.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 组织状态
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum OrgStatus {

	ENABLED("enabled", "启用"),
	DISABLED("disabled", "禁用");

	private final String value;
	private final String label;

	OrgStatus(String value, String label) {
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
