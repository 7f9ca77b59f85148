/*
 * Pairs one extended-attribute id with its value as text. Nothing here ties the pair to a
 * participant or checks the value.
 */
package com.lc.ibps.org.party.persistence.vo;

/**
 * 参与者扩展属性的一个值
 */
public class PartyAttrValueVo {

	/** 属性id */
	private String attrId;
	/** 属性值 */
	private String value;

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
