/*
 * Persistent type row, a node under a category marker. Type.saveType and importTypes fill
 * categoryKey and path from the parent. They set ownerId to the current user for private types and
 * to TypeRepository.PUBLIC_OWNER otherwise. An update changes only name, typeKey, sn and struType,
 * so categoryKey, parentId, path and ownerId stay fixed once created.
 */
package com.lc.ibps.common.cat.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 分类：分类标识下的树节点，根节点为分类标识本身
 */
public class TypePo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 分类标识键 */
	private String categoryKey;
	/** 分类键 */
	private String typeKey;
	/** 名称 */
	private String name;
	/** 父节点id */
	private String parentId;
	/** 路径：自分类标识起各节点 id 加“.” */
	private String path;
	/** 同层排序号 */
	private Integer sn;
	/** 结构类型 */
	private String struType;
	/** 所有人：0 为公共，否则为私有分类的用户id */
	private String ownerId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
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

	/**
	 * Type.sortSave rewrites sn from 1 upward in the order given.
	 */
	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getStruType() {
		return struType;
	}

	public void setStruType(String struType) {
		this.struType = struType;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
}
