package com.lc.ibps.org.party.persistence.entity;

/**
 * 组织
 */
public class PartyOrgPo extends PartyEntityPo {

	/** 组织等级id */
	protected String levelID;

	public String getLevelID() {
		return levelID;
	}

	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}

	/** 路径名称，不存库 */
	protected String pathName;

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
}
