package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色
 */
public class PartyRolePo extends PartyEntityPo {

	/** 角色别名 */
	protected String roleAlias;
	/** 所属子系统id */
	protected String subSystemId;

	public String getRoleAlias() {
		return roleAlias;
	}

	public void setRoleAlias(String roleAlias) {
		this.roleAlias = roleAlias;
	}

	public String getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}
}
