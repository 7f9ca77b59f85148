/*
 * Carries a move request for favorite menus: a direction string and the ids to move. The direction
 * is kept as a plain string with no check.
 */
package com.lc.ibps.common.vo;

/**
 * 收藏菜单排序对象
 */
public class ResourceSortFavoritesVo {

	/** 方向（up/down） */
	private String sort;
	/** 资源id数组 */
	private String[] resourceIds;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String[] getResourceIds() {
		return resourceIds;
	}

	public void setResourceIds(String[] resourceIds) {
		this.resourceIds = resourceIds;
	}
}
