/*
 * Represents an organization participant that adds a path name, which is filled for display and
 * not stored.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 组织
 */
public class PartyOrgPo extends PartyEntityPo {

	/** 路径名称，不存库 */
	protected String pathName;

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
}
