/*
 * Persistent entity for an operation log module, holding an id, a name and a description. It has
 * only plain accessors and inherits its common persistence behaviour from AbstractPo.
 */
package com.lc.ibps.common.log.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 操作日志模块
 */
public class LogModulePo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 模块名称 */
	private String name;
	/** 描述 */
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
