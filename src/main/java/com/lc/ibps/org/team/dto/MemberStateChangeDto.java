/*
 * Names a team member by team id and user id for a state change; both must be non-blank when Bean
 * Validation runs.
 */
package com.lc.ibps.org.team.dto;

import javax.validation.constraints.NotBlank;

/**
 * 成员状态修改参数
 */
public class MemberStateChangeDto {

	/** 团队id */
	@NotBlank
	private String teamId;

	/** 用户id */
	@NotBlank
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
