/*
 * Edit form of a type. Type.saveType makes a type private only when isPrivate is exactly TRUE, and
 * never reads isRoot.
 */
package com.lc.ibps.common.cat.persistence.model;

import com.lc.ibps.common.cat.persistence.entity.TypePo;

/**
 * 分类编辑对象
 */
public class TypeVo extends TypePo {

	/** 父节点是否为根节点 */
	private Boolean isRoot;
	/** 是否私有分类 */
	private Boolean isPrivate;

	public Boolean getIsRoot() {
		return isRoot;
	}

	public void setIsRoot(Boolean isRoot) {
		this.isRoot = isRoot;
	}

	public Boolean getIsPrivate() {
		return isPrivate;
	}

	public void setIsPrivate(Boolean isPrivate) {
		this.isPrivate = isPrivate;
	}
}
