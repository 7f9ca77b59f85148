/*
 * Carries one dictionary conversion with several codes packed into one comma-separated string
 * instead of a list. The key and label strings pass through unchanged, so splitting and joining on
 * commas happens outside this class.
 */
package com.lc.ibps.common.vo;

/**
 * 数据字典转换：分类键与字典值代码（逗号分隔）转为名称
 */
public class DictionaryTransferVo {

	/** 分类键 */
	private String typeKey;
	/** 字典值代码，多个以逗号分隔 */
	private String key;
	/** 分隔符：给出时名称为完整路径 */
	private String split;
	/** 名称，多个以逗号分隔 */
	private String label;

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
