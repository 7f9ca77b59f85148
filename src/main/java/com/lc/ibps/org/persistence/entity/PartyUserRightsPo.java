/*
 * Holds one data-rights row for a user, with the same shape as the role rights record: object
 * nature, dimension and dimension value, plus an in-memory list of resolved ids that is not
 * persisted.
 */
package com.lc.ibps.org.persistence.entity;

import java.util.List;

/**
 * 用户数据权限：对象性质、维度与维度值
 */
public class PartyUserRightsPo {

	/** 主键 */
	protected String id;
	/** 用户id */
	protected String userId;
	/** 对象性质 */
	protected String objectNature;
	/** 维度 */
	protected String dimension;
	/** 维度值 */
	protected String dimensionValue;
	/** 维度值对应的id，不存库 */
	protected List<String> ids;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getObjectNature() {
		return objectNature;
	}

	public void setObjectNature(String objectNature) {
		this.objectNature = objectNature;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getDimensionValue() {
		return dimensionValue;
	}

	public void setDimensionValue(String dimensionValue) {
		this.dimensionValue = dimensionValue;
	}

	public List<String> getIds() {
		return ids;
	}

	/**
	 * Keeps the caller's list as is, without copying, so the caller and this record share one
	 * list.
	 */
	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
