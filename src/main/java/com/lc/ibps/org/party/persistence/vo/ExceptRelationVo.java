/*
 * Carries a user id and the relation types to leave out when looking up that user's related
 * participants. Both are plain fields with no checks.
 */
package com.lc.ibps.org.party.persistence.vo;

/**
 * 按用户查询参与者并除去某些关系的请求
 */
public class ExceptRelationVo {

	/** 用户id */
	private String userId;
	/** 需要除去的关系类型 */
	private String[] exceptPartyRel;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String[] getExceptPartyRel() {
		return exceptPartyRel;
	}

	public void setExceptPartyRel(String[] exceptPartyRel) {
		this.exceptPartyRel = exceptPartyRel;
	}
}
