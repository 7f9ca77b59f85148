/*
 * Holds one signature row tying a user and an owning party entity to a signature type, with a Y/N
 * default flag and a creation time.
 */
package com.lc.ibps.org.persistence.entity;

import java.util.Date;

/**
 * 签章
 */
public class PartySignaturePo {

	/** 主键 */
	protected String id;
	/** 用户id */
	protected String userId;
	/** 所属参与者id */
	protected String entityId;
	/** 类型 */
	protected String type;
	/** 是否默认（Y/N） */
	protected String isDefault;
	/** 创建时间 */
	protected Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * PartySignatureRepository.getDefault treats only "Y" in this column as a default signature.
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * The Date is kept by reference; the repository orders by this column to pick the newest
	 * signature.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
