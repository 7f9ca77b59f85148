/*
 * Bean for a system variable. scope controls lookup: VarsRepository.getByAlias(alias) returns only
 * rows whose scope is the literal public, while the three-argument form also requires the creator
 * to match. value keeps JSON as unparsed text.
 */
package com.lc.ibps.common.system.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 系统变量
 */
public class VarsPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 别名 */
	private String alias;
	/** 范围：public 公有，private 私有（仅创建人） */
	private String scope;
	/** 类型，如 url */
	private String type;
	/** 值（JSON 文本） */
	private String value;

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
