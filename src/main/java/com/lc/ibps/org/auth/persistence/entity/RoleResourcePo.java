/*
 * Maps a row of IBPS_AUTH_ROLE_RES linking a role to one resource in a subsystem. RoleResource
 * creates these one per resource id, and the repositories split them into mobile and PC sets by
 * systemId.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * 角色资源：角色在某子系统中可用的资源（移动端资源的子系统为 app）
 */
public class RoleResourcePo {

	/** 主键 */
	private String id;
	/** 角色id */
	private String roleId;
	/** 资源id */
	private String resId;
	/** 子系统id */
	private String systemId;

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

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
