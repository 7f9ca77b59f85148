/*
 * Persistent common script: a named script body filed under a category key, with an optional memo.
 */
package com.lc.ibps.common.script.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 常用脚本
 */
public class CommonScriptPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 脚本内容（Groovy） */
	private String script;
	/** 分类键 */
	private String category;
	/** 备注 */
	private String memo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * CommonScriptVoBuilder looks this key up in its category map to choose the parent of the
	 * script node.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
