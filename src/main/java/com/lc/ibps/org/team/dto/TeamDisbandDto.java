/*
 * Carries the id of the team to disband, with no validation constraint.
 */
package com.lc.ibps.org.team.dto;

/**
 * 解散团队参数
 */
public class TeamDisbandDto {

	/** 团队id */
	private String teamId;

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
}
