/*
 * Binds a user to a team role through the team id, the role code and the user id. Each is marked
 * non-blank, which holds only when the object passes through Bean Validation.
 */
package com.lc.ibps.org.team.dto;

import javax.validation.constraints.NotBlank;

/**
 * 成员角色绑定参数
 */
public class RoleBindDto {

	/** 团队id */
	@NotBlank
	private String teamId;

	/** 团队角色编码 */
	@NotBlank
	private String roleCode;

	/** 用户id */
	@NotBlank
	private String userId;

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
