/*
 * Represents a user group as a participant entity that also carries a member list, which is not
 * stored.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.List;

/**
 * 用户组
 */
public class PartyGroupPo extends PartyEntityPo {

	/** 组内成员，不存库 */
	protected List<PartyUserGroupPo> partyUserGroupPoList;

	/**
	 * Null and empty mean different things to `PartyGroup.saveMembers`: null keeps the members and
	 * empty removes them all.
	 */
	public List<PartyUserGroupPo> getPartyUserGroupPoList() {
		return partyUserGroupPoList;
	}

	public void setPartyUserGroupPoList(List<PartyUserGroupPo> partyUserGroupPoList) {
		this.partyUserGroupPoList = partyUserGroupPoList;
	}
}
