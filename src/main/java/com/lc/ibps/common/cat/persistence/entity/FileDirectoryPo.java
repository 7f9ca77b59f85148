/*
 * Persistent attachment directory row. On update, FileDirectory.saveDir changes only name. On
 * insert it sets parentId, defaulting to FileDirectoryRepository.ROOT_ID, and path. type is never
 * set by that method.
 */
package com.lc.ibps.common.cat.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 附件目录
 */
public class FileDirectoryPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 名称 */
	private String name;
	/** 目录类型 */
	private String type;
	/** 父目录id，顶层为 0 */
	private String parentId;
	/** 路径：各层目录 id 加“.” */
	private String path;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
