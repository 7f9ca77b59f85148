/*
 * Stores one participant's value for one extended attribute. `attrId` matches the attribute's `id`
 * and `entityId` matches the participant's id. The value is kept as a string whatever the
 * attribute's data type.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者扩展属性值
 */
public class PartyAttrValuePo {

	/** 主键 */
	private String id;
	/** 属性id */
	private String attrId;
	/** 参与者id */
	private String entityId;
	/** 值 */
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
