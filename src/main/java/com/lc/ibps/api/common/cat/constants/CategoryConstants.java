/*
 * Built-in category identifiers for flows, data dictionaries and scripts; key() returns the stored
 * identifier, such as FLOW_TYPE.
 */
package com.lc.ibps.api.common.cat.constants;

/**
 * 系统内置的分类标识
 */
public enum CategoryConstants {

	/** 流程分类 */
	CAT_FLOW("FLOW_TYPE"),
	/** 数据字典分类 */
	CAT_DIC("DIC_TYPE"),
	/** 脚本分类 */
	CAT_SCRIPT("SCRIPT_TYPE");

	private final String key;

	CategoryConstants(String key) {
		this.key = key;
	}

	/**
	 * 分类标识键
	 */
	public String key() {
		return key;
	}
}
