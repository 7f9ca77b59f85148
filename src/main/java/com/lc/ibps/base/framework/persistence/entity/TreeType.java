/*
 * Plain string bean for one node of a select tree; the tree's shape comes only from each node's
 * parentId pointing at another node's id.
 */
package com.lc.ibps.base.framework.persistence.entity;

/**
 * 下拉树节点
 */
public class TreeType {

	/** 主键 */
	private String id;
	/** 父节点id */
	private String parentId;
	/** 名称 */
	private String name;
	/** 键 */
	private String key;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
