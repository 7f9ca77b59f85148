/*
 * Role-to-subsystem record: RoleSystemRepository fills id and roleId from the same role ID_ column
 * and systemId from SUB_SYSTEM_ID_.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * 角色-子系统：角色所属的子系统
 */
public class RoleSystemPo {

	/** 主键（角色id） */
	private String id;
	/** 角色id */
	private String roleId;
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

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
