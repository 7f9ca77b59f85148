/*
 * Represents a role participant that adds a role alias kept alongside the common entity alias.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色
 */
public class PartyRolePo extends PartyEntityPo {

	/** 角色别名 */
	protected String roleAlias;

	public String getRoleAlias() {
		return roleAlias;
	}

	public void setRoleAlias(String roleAlias) {
		this.roleAlias = roleAlias;
	}
}
