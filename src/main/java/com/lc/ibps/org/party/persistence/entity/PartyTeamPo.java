/*
 * Holds one team row: its id, name, owning user's id, state, property, creator and creation time,
 * plus the owner's display name, which is filled in separately and not stored. Every field is
 * protected and has a plain getter and setter. No field is validated or defaulted, so each one
 * stays null until something sets it.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.Date;

/**
 * 团队
 */
public class PartyTeamPo {

	/** 主键 */
	protected String id;
	/** 名称 */
	protected String name;
	/** 拥有者（用户）id */
	protected String ownerId;
	/** 拥有者姓名，不存库 */
	protected String ownerName;
	/** 状态 */
	protected String state;
	/** 团队性质 */
	protected String property;
	/** 创建人 */
	protected String createBy;
	/** 创建时间 */
	protected Date createTime;

	/**
	 * The id is the only key, and nothing here generates it, so whoever saves a team must set it
	 * first.
	 */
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

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
