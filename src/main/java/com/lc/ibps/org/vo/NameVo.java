/*
 * Gathers names to convert into parties, with one list each for users, organizations, roles and
 * positions; unset lists stay null, and each list set is kept as the caller's own.
 */
package com.lc.ibps.org.vo;

import java.util.List;

/**
 * 按名称转换参与者的请求
 */
public class NameVo {

	/** 用户名称 */
	private List<String> userNames;
	/** 组织名称 */
	private List<String> orgNames;
	/** 角色名称 */
	private List<String> roleNames;
	/** 岗位名称 */
	private List<String> posNames;

	public List<String> getUserNames() {
		return userNames;
	}

	public void setUserNames(List<String> userNames) {
		this.userNames = userNames;
	}

	public List<String> getOrgNames() {
		return orgNames;
	}

	public void setOrgNames(List<String> orgNames) {
		this.orgNames = orgNames;
	}

	public List<String> getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(List<String> roleNames) {
		this.roleNames = roleNames;
	}

	public List<String> getPosNames() {
		return posNames;
	}

	public void setPosNames(List<String> posNames) {
		this.posNames = posNames;
	}
}
