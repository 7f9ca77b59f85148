/*
 * Carries a request to add one or more accounts to a team under one team role code.
 */
package com.lc.ibps.org.team.dto;

import java.util.Arrays;
import java.util.List;

import javax.validation.constraints.NotBlank;

/**
 * 加入团队参数
 */
public class MemberJoinDto {

	/** 团队id */
	@NotBlank
	private String teamId;

	/** 账号，逗号分隔 */
	@NotBlank
	private String account;

	/** 团队角色编码 */
	@NotBlank
	private String roleCode;

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	/** 账号列表 */
	public List<String> getAccountList() {
		// Splits on commas without trimming: "a, b" gives "a" and " b", and a trailing comma adds
		// nothing. The returned list is fixed-size.
		return Arrays.asList(account.split(","));
	}
}
