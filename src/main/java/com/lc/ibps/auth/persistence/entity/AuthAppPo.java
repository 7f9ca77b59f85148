/*
 * An app that groups interfaces under an appKey. AuthAppRepository.exist rejects an appKey already
 * held by another app.
 */
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 应用
 */
public class AuthAppPo extends AbstractPo {

	/** 主键 */
	private String id;
	/** 应用标识 */
	private String appKey;
	/** 应用名称 */
	private String name;
	/** 描述 */
	private String description;
	/** 应用接口数（查询时填入） */
	private Integer apiCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * AuthAppApiRepository.countByAppKeys returns no entry for an app without interfaces, so a
	 * count taken from that map must treat a missing key as 0.
	 */
	public Integer getApiCount() {
		return apiCount;
	}

	public void setApiCount(Integer apiCount) {
		this.apiCount = apiCount;
	}
}
