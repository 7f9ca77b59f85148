/*
 * Pairs a party entity id with its extended attribute values as PartyAttrValueVo items; the list
 * is stored and handed back as the same object.
 */
package com.lc.ibps.org.vo;

import java.util.List;

import com.lc.ibps.org.party.persistence.vo.PartyAttrValueVo;

/**
 * 参与者的扩展属性值
 */
public class PartyEntityAttrVo {

	/** 参与者id */
	private String entityId;
	/** 属性值集合 */
	private List<PartyAttrValueVo> attrValueVoList;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public List<PartyAttrValueVo> getAttrValueVoList() {
		return attrValueVoList;
	}

	public void setAttrValueVoList(List<PartyAttrValueVo> attrValueVoList) {
		this.attrValueVoList = attrValueVoList;
	}
}
