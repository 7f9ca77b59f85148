/*
 * Pairs a party type with the level values to look up; the array is held by reference, not copied.
 */
package com.lc.ibps.org.vo;

/**
 * 按参与者类型与等级值查询等级 id 的条件
 */
public class LevelVo {

	/** 参与者类型 */
	private String partyType;
	/** 等级值 */
	private String[] values;

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
