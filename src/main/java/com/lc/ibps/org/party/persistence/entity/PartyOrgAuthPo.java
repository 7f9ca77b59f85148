/*
 * Records that one user, the manager, holds a grading authorization over one organization, with
 * one row for each manager and organization pair.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 组织分级授权：管理者对组织的授权
 */
public class PartyOrgAuthPo {

	/** 主键 */
	protected String id;
	/** 管理者（用户）id */
	protected String managerID;
	/** 组织id */
	protected String orgID;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getManagerID() {
		return managerID;
	}

	public void setManagerID(String managerID) {
		this.managerID = managerID;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}
}
