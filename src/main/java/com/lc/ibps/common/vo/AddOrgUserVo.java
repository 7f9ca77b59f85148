/*
 * Request body naming an organization and, as one comma-separated string of ids, the employees to
 * add to it.
 */
package com.lc.ibps.common.vo;

/**
 * 添加组织人员请求
 */
public class AddOrgUserVo {

	/** 组织id */
	private String orgId;
	/** 员工id，逗号分隔 */
	private String userIds;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}
}
