/*
 * Carries a menu favorites request: a level sign and an array of resource ids. The array reference
 * is stored and returned as passed.
 */
package com.lc.ibps.common.vo;

/**
 * 菜单收藏对象
 */
public class ResourceFavoritesVo {

	/** 常用菜单级别：sys 为系统级，其他为个人 */
	private String sign;
	/** 资源id数组 */
	private String[] resourceIds;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String[] getResourceIds() {
		return resourceIds;
	}

	public void setResourceIds(String[] resourceIds) {
		this.resourceIds = resourceIds;
	}
}
