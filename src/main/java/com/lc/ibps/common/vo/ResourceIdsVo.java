/*
 * Wraps a single array of resource ids; the reference is stored and returned as passed.
 */
package com.lc.ibps.common.vo;

/**
 * 资源id数组对象
 */
public class ResourceIdsVo {

	/** 资源id数组 */
	private String[] resourceIds;

	public String[] getResourceIds() {
		return resourceIds;
	}

	public void setResourceIds(String[] resourceIds) {
		this.resourceIds = resourceIds;
	}
}
