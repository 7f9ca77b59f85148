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
}
