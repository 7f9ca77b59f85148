/*
 * Represents a role tree node that says whether the role has child roles, so a tree can expand
 * lazily.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色树节点
 */
public class PartyRoleTreePo extends PartyRolePo {

	/** 是否有下级 */
	protected boolean isParent;

	/**
	 * The getter name makes the bean property "isParent" rather than "parent".
	 */
	public boolean getIsParent() {
		return isParent;
	}

	public void setIsParent(boolean isParent) {
		this.isParent = isParent;
	}
}
