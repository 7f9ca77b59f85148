/*
 * Bean for one saved advanced query on a data template. condition keeps the query's JSON as
 * unparsed text. No owner field is declared here; the repository filters on the CREATE_BY_ column
 * instead.
 */
package com.lc.ibps.common.system.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 数据模板的高级查询（属于创建人）
 */
public class CustomDataAdvancedQueryPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 数据模板标识 */
	private String templateKey;
	/** 名称 */
	private String name;
	/** 查询条件（JSON 文本） */
	private String condition;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
