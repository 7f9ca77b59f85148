/*
 * Carries a dictionary conversion for one category: the category key, the list of value codes, an
 * optional path separator, and a map from each code to its name. The list and map references are
 * stored and returned as passed, with no copies made.
 */
package com.lc.ibps.common.vo;

import java.util.List;
import java.util.Map;

/**
 * 数据字典转换：一个分类下多个字典值代码转为名称
 */
public class DictionaryTransfer2LabelVo {

	/** 分类键 */
	private String typeKey;
	/** 字典值代码 */
	private List<String> keys;
	/** 完整路径的分隔符 */
	private String split;
	/** 字典值代码与名称 */
	private Map<String, String> labels;

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	public Map<String, String> getLabels() {
		return labels;
	}

	public void setLabels(Map<String, String> labels) {
		this.labels = labels;
	}
}
