package com.lc.ibps.common.constant;

/**
 * 分类的结构类型
 */
public enum StruType {

	/** 树形 */
	TREE("tree"),
	/** 列表 */
	LIST("list");

	private final String value;

	StruType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
