/*
 * Carries the team id and user id of a member leaving a team; neither field has a validation
 * constraint.
 */
package com.lc.ibps.org.team.dto;

/**
 * 离开团队参数
 */
public class MemberLeaveDto {

	/** 团队id */
	private String teamId;

	/** 用户id */
	private String userId;

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
