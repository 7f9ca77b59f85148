/*
 * Request body naming a position and a single comma-separated string of employee ids to add to it;
 * splitting the string is left to the receiver.
 */
package com.lc.ibps.common.vo;

/**
 * 添加岗位人员请求
 */
public class AddPositionUserVo {

	/** 岗位id */
	private String positionId;
	/** 员工id，逗号分隔 */
	private String userIds;

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}
}
