/*
 * Persistent category marker row holding an id, a key, a name and a sort number.
 * Category.delCascadeByIds passes this id to TypeRepository.deleteCascade before deleting the row.
 */
package com.lc.ibps.common.cat.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 分类标识
 */
public class CategoryPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 分类标识键 */
	private String categoryKey;
	/** 名称 */
	private String name;
	/** 排序号 */
	private Integer sn;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}
