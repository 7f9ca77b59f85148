/*
 * Represents a named level for one participant type, with a numeric `level` value used to rank it.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者等级
 */
public class PartyLevelPo {

	/** 主键 */
	protected String id;
	/** 名称 */
	protected String name;
	/** 参与者类型 */
	protected String type;
	/** 等级值 */
	protected Integer level;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns a boxed `Integer` that may be null, so unboxing it for comparison can throw.
	 */
	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
}
