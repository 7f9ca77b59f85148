/*
 * Lists the structure kinds a type can have, tree or list, each with a value and label. Jackson
 * writes each kind as an object holding both.
 */
package com.lc.ibps.common.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 分类的结构类型
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum StruType {

	TREE("tree", "树形"),
	LIST("list", "列表");

	private final String value;
	private final String label;

	StruType(String value, String label) {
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
