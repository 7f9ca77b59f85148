/*
 * Persistent entity for a resource tree node, linked upward through parentId.
 * InternationalResRepository.getLocales follows that chain to build nested key paths, and
 * InternationalRes.save fills an empty parentId with the root marker.
 */
package com.lc.ibps.common.international.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 国际化资源树节点
 */
public class InternationalResPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 上级节点，顶层为 0 */
	private String parentId;
	/** 资源键，各级以点号连成完整键 */
	private String key;
	/** 名称 */
	private String name;
	/** 是否叶节点（Y/N），不存库 */
	private String isLast;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public String getIsLast() {
		return isLast;
	}

	public void setIsLast(String isLast) {
		this.isLast = isLast;
	}
}
