/*
 * Persistent dictionary entry, a node in a tree under a type. typeId names the type. parentId
 * points to another entry, or to the type itself for top-level nodes. path chains ids from the
 * type down. fullName is filled only on demand, by DictionaryBuilder.setPathName3, and is not
 * stored. Dictionary.save never changes typeId, parentId or path of a stored row.
 */
package com.lc.ibps.common.cat.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 数据字典：分类下的树节点，顶层的父节点为分类
 */
public class DictionaryPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 分类id */
	private String typeId;
	/** 字典值代码 */
	private String key;
	/** 名称 */
	private String name;
	/** 父节点id */
	private String parentId;
	/** 路径：自分类起各节点 id 加“.” */
	private String path;
	/** 同层排序号 */
	private Integer sn;
	/** 完整路径名称（不存储） */
	private String fullName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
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

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
