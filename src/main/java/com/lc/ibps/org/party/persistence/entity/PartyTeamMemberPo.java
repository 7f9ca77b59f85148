/*
 * Holds one user's membership in one team: their account, team role id and enabled or disabled
 * state. `count` is not stored and holds a per-role member total in grouped queries.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.constants.team.TeamState;

/**
 * 团队成员：用户与团队的对应及其团队角色
 */
public class PartyTeamMemberPo {

	/** 主键 */
	protected String id;
	/** 团队id */
	protected String teamId;
	/** 用户id */
	protected String userId;
	/** 账号 */
	protected String account;
	/** 团队角色id */
	protected String roleId;
	/** 状态 */
	protected String state;
	/** 按角色统计的成员数，不存库 */
	protected Integer count;

	/**
	 * Leaves every field null, the id included.
	 */
	public PartyTeamMemberPo() {
	}

	/**
	 * 以该角色加入团队的启用成员
	 */
	public PartyTeamMemberPo(String userId, String account, PartyTeamPo team, PartyTeamRolePo teamRole) {
		this.userId = userId;
		this.account = account;
		this.teamId = team.getId();
		this.roleId = teamRole.getId();
		this.state = TeamState.ENABLED.getValue();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
