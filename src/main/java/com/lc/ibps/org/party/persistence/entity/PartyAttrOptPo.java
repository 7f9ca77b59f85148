/*
 * Holds one selectable option of an extended attribute. It is tied to its attribute through
 * `attrId`, stores `key` as the value and shows `name`, with `sn` giving the display order.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者属性选项
 */
public class PartyAttrOptPo {

	/** 主键 */
	protected String id;
	/** 属性id */
	protected String attrId;
	/** 选项值 */
	protected String key;
	/** 选项名 */
	protected String name;
	/** 排序号 */
	protected Integer sn;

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

	/**
	 * Holds the value kept for a participant who picks this option, while `name` is what is shown.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}
}
