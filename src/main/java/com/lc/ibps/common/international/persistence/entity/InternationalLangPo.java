/*
 * Persistent entity for a language, holding an id, a key and a display name. It has plain
 * accessors and inherits its common behaviour from AbstractPo.
 */
package com.lc.ibps.common.international.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 国际化语言
 */
public class InternationalLangPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 语言标识，如 zh_CN */
	private String key;
	/** 语言名称 */
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
