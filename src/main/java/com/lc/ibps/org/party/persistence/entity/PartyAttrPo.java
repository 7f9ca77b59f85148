/*
 * Defines one extended attribute for a participant type: its key, name, kind and data type. The
 * `value` and `options` fields are not stored. They carry one participant's value for this
 * attribute and the attribute's option list when the two are read together.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者扩展属性
 */
public class PartyAttrPo {

	/** 主键 */
	protected String id;
	/** 名称 */
	protected String name;
	/** 属性键 */
	protected String key;
	/** 属性类型 */
	protected String type;
	/** 参与者类型 */
	protected String partyType;
	/** 数据类型 */
	protected String dataType;
	/** 某参与者的属性值，不存库 */
	protected String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Holds the value for a single participant, so one instance describes the attribute as seen by
	 * that participant only.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/** 选项，不存库 */
	protected java.util.List<PartyAttrOptPo> options;

	/**
	 * Null until set, since the field has no initializer. Matching options have an `attrId` equal
	 * to this `id`.
	 */
	public java.util.List<PartyAttrOptPo> getOptions() {
		return options;
	}

	public void setOptions(java.util.List<PartyAttrOptPo> options) {
		this.options = options;
	}
}
