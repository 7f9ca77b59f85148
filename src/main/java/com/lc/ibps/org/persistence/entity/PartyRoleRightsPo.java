/*
 * Holds one data-rights row for a role: which kind of object it covers, the dimension and that
 * dimension's value, plus a list of resolved ids that is filled in memory and not persisted.
 */
package com.lc.ibps.org.persistence.entity;

import java.util.List;

/**
 * 角色数据权限：对象性质、维度与维度值
 */
public class PartyRoleRightsPo {

	/** 主键 */
	protected String id;
	/** 角色id */
	protected String roleId;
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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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
	 * Stores the given list itself, not a copy, so later changes by the caller show through
	 * getIds.
	 */
	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
