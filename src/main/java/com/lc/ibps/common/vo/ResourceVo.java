/*
 * Carries one role's resource change inside one subsystem as two separate id arrays, one to add
 * and one to remove. The arrays are independent fields, so either may be left null, and each
 * reference is stored as passed.
 */
package com.lc.ibps.common.vo;

/**
 * 角色资源更新对象
 */
public class ResourceVo {

	/** 角色id */
	private String roleId;
	/** 子系统id */
	private String systemId;
	/** 新增的资源id数组 */
	private String[] resIds;
	/** 移除的资源id数组 */
	private String[] removeResIds;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String[] getResIds() {
		return resIds;
	}

	public void setResIds(String[] resIds) {
		this.resIds = resIds;
	}

	public String[] getRemoveResIds() {
		return removeResIds;
	}

	public void setRemoveResIds(String[] removeResIds) {
		this.removeResIds = removeResIds;
	}
}
