/*
 * Plain holder for a party relation query: a list of party aliases plus one party type and one
 * relation type. The getters and setters do no checks, and the setter stores the list reference it
 * is given.
 */
package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 参与者关系查询：参与者别名、类型与关系类型
 */
public class PartyRelVo {

	/** 参与者别名 */
	private List<String> aliases;
	/** 参与者类型 */
	private String partyType;
	/** 关系类型 */
	private String partyRelType;

	public List<String> getAliases() {
		return aliases;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getPartyRelType() {
		return partyRelType;
	}

	public void setPartyRelType(String partyRelType) {
		this.partyRelType = partyRelType;
	}
}
