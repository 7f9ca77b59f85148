/*
 * Single party reference made of an id and a type string, used as the element type of
 * PartyTransferRequestVo's entity list.
 */
package com.lc.ibps.org.vo;

/**
 * 参与者查询对象：参与者id与类型
 */
public class PartyVo {

	/** 参与者id */
	private String partyId;
	/** 参与者类型 */
	private String partyType;

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}
}
