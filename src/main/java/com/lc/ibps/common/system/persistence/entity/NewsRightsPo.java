/*
 * Links one announcement to one organization and, like ServicePo, does not extend AbstractPo;
 * NewsRightsRepository looks these rows up by orgId and deletes them by newsId.
 */
package com.lc.ibps.common.system.persistence.entity;

/**
 * 公告的组织授权
 */
public class NewsRightsPo {

	/** 主键 */
	private String id;
	/** 公告ID */
	private String newsId;
	/** 组织ID */
	private String orgId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
}
